#!/usr/bin/env bash
# Before compiling: copies src/main/java less the files listed in not-yet-built.txt to target/app-src,
# makes R.java (cn.com.peldarel, cn.tortaren.www.frame and each AAR's package) and the resource apk with
# Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
top=$1 target=$2 aars=$3
mkdir -p "$target/app-src" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
rm -rf "$target/app-src" && mkdir -p "$target/app-src"
(cd "$top/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' \
  | grep -vxF -f <(grep -v '^#' "$top/app/not-yet-built.txt") | tar -cf - -T - ) | tar -xf - -C "$target/app-src"

res=(-S "$top/src/main/res")
for d in "$aars"/res/*; do res+=(-S "$d"); done
packages=$( (cat "$aars/packages.txt"; echo cn.tortaren.www.frame) | sort -u | paste -sd: )
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=cn.com.peldarel
PROPS
