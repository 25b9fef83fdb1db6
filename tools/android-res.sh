#!/usr/bin/env bash
# The Android build steps Maven has no plugin for: unpack the AARs onto the class path, make R and the
# resource package with Debian's aapt, and tell Robolectric where they and android-all are.
# Usage: android-res.sh <basedir> <build dir> <app package> <android-all jar>
set -euo pipefail
base=$1 target=$2 pkg=$3 android_all=$4
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/android"

res_dirs=() packages=()
for kind in main test; do
  out=$target/classes; [ $kind = test ] && out=$target/test-classes
  for aar in "$target/aar/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -e "$jar" ] && (cd "$out" && jar xf "$jar")
      done
      rm -rf "$out/META-INF"
    fi
    if [ $kind = main ]; then
      [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_dirs[@]}" $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/android/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_custom_package=$pkg
EOF
v=$(basename "$(dirname "$android_all")")
echo "org.robolectric\\:android-all\\:$v=$android_all" > "$target/test-classes/robolectric-deps.properties"
echo "android-res.sh: R for $pkg and ${#packages[@]} library packages"
