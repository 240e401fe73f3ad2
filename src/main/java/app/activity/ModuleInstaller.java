/*
 * Installs dialog station providers on a DialogTabListener as a Scala function object. apply casts
 * its argument and runs install. install adds a new DialogStationFactory, then a new
 * StationFactory, then the shared AuthStationFactory instance, in that order.
 */
package app.activity;

import java.io.Serializable;

import app.download.DialogStationFactory;
import app.launch2.DialogTabListener;
import app.station.dialog.StationFactory;
import app.webview3.AuthStationFactory;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Function object handed to ViewSupport.tap; apply ignores its result and returns BoxedUnit.UNIT.
 */
public final class ModuleInstaller extends AbstractFunction1 implements Serializable {

    public ModuleInstaller(WebHost webHost) {

    }


    @Override
    public final Object apply(Object a) {
        // This cast throws for any argument that is not a DialogTabListener.
        install((DialogTabListener) a);
        return BoxedUnit.UNIT;
    }

    public final void install(DialogTabListener tabs) {
        tabs.addProvider(new DialogStationFactory());
        tabs.addProvider(new StationFactory());
        tabs.addProvider(AuthStationFactory.MODULE$);
    }


}
