#!/bin/sh
# Build step (from ../shared/android-recipe): generates public.xml from ViewIds, unpacks the AARs
# that Maven copied into target/aar-files and compiles the app's and their resources with aapt:
# R classes for every package, and target/resources.ap_ for Robolectric.
set -e
t="$1"
rm -rf "$t/aar" "$t/generated-sources/r" "$t/generated-res"
mkdir -p "$t/generated-sources/r" "$t/generated-res/values"
# Every name in app.ui.ids.ViewIds keeps its value: R.id.x == ViewIds.x.
sed -n 's/^ *\(public static final int \)\{0,1\}\([A-Za-z0-9_]*\) = \([0-9]*\);$/\2 \3/p' src/main/java/app/ui/ids/ViewIds.java |
  awk 'BEGIN{print "<resources>"} {printf "  <item type=\"id\" name=\"%s\"/>\n  <public type=\"id\" name=\"%s\" id=\"0x%08x\"/>\n", $1, $1, $2} END{print "</resources>"}' \
  > "$t/generated-res/values/public.xml"
res=""; pkgs=""
for f in "$t"/aar-files/*.aar; do
  d="$t/aar/$(basename "$f" .aar)"
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  # aapt reads ids declared as items, not as <id> tags.
  [ -f "$d/res/values/values.xml" ] && sed -i 's/<id name=/<item type="id" name=/' "$d/res/values/values.xml"
  [ -d "$d/res" ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res -S "$t/generated-res" $res -A src/main/assets \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "${pkgs#:}"
# Robolectric finds the compiled resources and the manifest through this file.
mkdir -p "$t/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\nandroid_merged_assets=%s\n' \
  "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" com.selvefen.lottery.agent "$PWD/src/main/assets" > "$t/test-classes/com/android/tools/test_config.properties"
