#!/bin/bash
# Builds the stand-ins for the native libraries that can't be had (libwsdnat, libwsdprtn) into
# target/native with the machine's gcc. Run from the repository root.
set -e
cd "$(dirname "$0")/../.."
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac || command -v java)")")")}
inc=$jdk/include
[ -f "$inc/jni.h" ] || inc=$(dirname "$(find /usr/lib/jvm -name jni.h -path '*/include/*' | head -n 1)")
md=$(dirname "$(find "$inc" -name jni_md.h | head -n 1)")
mkdir -p target/native
for lib in wsdnat wsdprtn; do
	gcc -std=gnu99 -O2 -fPIC -shared -I"$inc" -I"$md" -o target/native/lib$lib.so stubs/native/$lib.c
done
