# Unpacks the aar dependencies (copied to target/aars/$1) into target/$1; for the main classes
# it also builds R and the resource table with aapt.
set -e
into=target/$1; out=target; fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $into
res=(-S src/main/res); pkgs=()
for f in $out/aars/$1/*.aar; do
  [ -e "$f" ] || continue
  n=$(basename "$f" .aar); d=$out/aar/$n
  [ "$1" = test-classes ] && [ -e "$out/aars/classes/$n.aar" ] && continue
  mkdir -p "$d"; unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $into -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
[ "$1" = classes ] || exit 0
# the app reads R in these packages too
pkgs+=(app app.resources app.offline jp.co.ixnerex.cencplayerlib.appupdate)
mkdir -p $out/generated-sources/r $out/generated-test-resources/com/android/tools
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages $extra} -J $out/generated-sources/r \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I $fw -F $out/resources.ap_
cat > $out/generated-test-resources/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=jp.co.ixnerex.toaster
P
