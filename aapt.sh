# Links src/main/res with the AppCompat AARs' resources into R.java and target/app.ap_ (Debian's aapt),
# and points Robolectric at the manifest and the linked resources.
set -e
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
cd "$(dirname "$0")"
T=$PWD/target
rm -rf $T/classes $T/test-classes  # javac must recompile all code that inlined the final R ids
mkdir -p $T/classes $T/r $T/test-classes/com/android/tools
S=() P=()
for a in $T/dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && S+=(-S $d/res) && P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/app.ap_ \
  --extra-packages "$(IFS=:; echo "${P[*]}")"
javac -nowarn -d $T/classes $(find $T/r -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
P
