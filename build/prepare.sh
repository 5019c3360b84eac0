#!/usr/bin/env bash
# Run by Maven at generate-sources. target/libs holds the AARs and the apklib that
# maven-dependency-plugin copied there: their classes go into target/classes (the first entry
# of every class path), their res/ to aapt, which writes R with final ids and the resource
# package; Robolectric finds that package through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
libs=target/libs
mkdir -p target/classes target/generated-sources/r target/r-new target/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for lib in "$libs"/*.aar "$libs"/*.apklib; do
  dir=${lib%.*}
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$lib" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    rm -rf target/classes/META-INF && touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# The apklib's sources are compiled with the app (see build-helper in the pom).
rm -rf target/libs/pulltorefresh && ln -s "$root/$(ls -d "$libs"/*pulltorefresh.library-*/ | head -1)" target/libs/pulltorefresh
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/r-new \
  -F target/sale.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# R is replaced only when it changed, so that the compiler, seeing it changed, recompiles every
# class that inlined its ids.
find target/r-new -name R.java | while read -r r; do
  out=target/generated-sources/r/${r#target/r-new/}
  cmp -s "$r" "$out" || { mkdir -p "$(dirname "$out")" && cp "$r" "$out"; }
done
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/target/sale.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.brarolor.com.sale
android_merged_assets=$root/src/main/assets
PROPS
