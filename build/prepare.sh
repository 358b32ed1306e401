#!/usr/bin/env bash
# Build step run by Maven at "initialize" (see pom.xml):
#  1. unpacks each AAR that maven-dependency-plugin copied to target/aar-files, puts its classes
#     into target/classes and makes its res readable by Debian's aapt (API 29);
#  2. links src/main/res with every library's res: R classes for the app and each library into
#     target/generated-sources/r, and the resource APK target/zendatec.ap_ that Robolectric reads;
#  3. copies src/main/java into target/java-src, less the files left out (the arguments).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

resdirs=() ; packages=(com.zendatec.photobeautify)
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x META-INF/MANIFEST.MF
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x META-INF/MANIFEST.MF; done
    if [ -d "$dir/res" ]; then
      # Three textual fixes for this aapt: <id name> as <item type="id">, no format on android:
      # attrs, and ids that layouts name before they are declared.
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

rm -rf $T/generated-sources/r/*
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $T/zendatec.ap_

# The R classes go in as classes: as Java sources in the same packages as the libraries, they hide
# the libraries' nested classes from the Kotlin compiler.
javac -nowarn -d $T/classes $(find $T/generated-sources/r -name R.java)

printf 'android_resource_apk=%s\nandroid_custom_package=com.zendatec\n' "$PWD/$T/zendatec.ap_" \
  > $T/test-classes/com/android/tools/test_config.properties

rm -rf $T/java-src; cp -r src/main/java $T/java-src
for f in ${1:-}; do rm "$T/java-src/$f"; done
