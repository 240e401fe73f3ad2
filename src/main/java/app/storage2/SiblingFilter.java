/*
 * Predicate used by FileSetSelector to keep the entries of a collection that are not directories
 * and are not the given parent entry.
 */
package app.storage2;

import java.io.Serializable;

import app.storage3.DirProp;

    public final class SiblingFilter extends scala.runtime.AbstractFunction1 implements Serializable {
        private final DirProp parentDir;

        public SiblingFilter(DirProp parent) {
            parentDir = parent;
        }

        public final boolean isSibling(DirProp entry){
            // With a null parent, any non-null entry passes the first test; otherwise equals
            // excludes the parent itself. Directories are rejected in both cases.
            return (parentDir == null ? entry != null : !parentDir.equals(entry)) &&
                    !entry.isDir();
        }


        @Override
        public final Object apply(Object entry){
            return scala.runtime.BoxesRunTime.boxToBoolean(isSibling((DirProp) entry));
        }
    }
