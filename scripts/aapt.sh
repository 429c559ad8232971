#!/usr/bin/env bash
# Unpacks the libraries that the pom copied into target/aar, puts their classes beside the app's
# (test libraries beside the tests'), and compiles the app's res/ together with every library's
# res/ into R classes for the app and each library package, and into the resources apk that
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
base=$1
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
res_args=()
packages=()
for kind in res nores test; do
  for aar in "$target/aar/$kind"/*.aar; do
    lib=${aar%.aar}
    classes=$target/classes
    [ $kind = test ] && classes=$target/test-classes
    [ -d "$lib" ] || python3 -m zipfile -e "$aar" "$lib"
    marker=$classes/META-INF/aar/$(basename "$lib")
    if [ ! -f "$marker" ]; then
      [ -f "$lib/classes.jar" ] && python3 -m zipfile -e "$lib/classes.jar" "$classes"
      mkdir -p "$(dirname "$marker")" && touch "$marker"
    fi
    [ $kind = res ] || continue
    [ -d "$lib/res" ] && res_args+=(-S "$lib/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)
    # androidx.cardview's R is a committed source file; its ids are pinned in res/values/public.xml.
    [ -n "$package" ] && [ "$package" != androidx.cardview ] && packages+=("$package")
  done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools" "$base/src/main/assets"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_" 2> >(grep -v 'nothing matches overlay' >&2)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=es.solnobex.chatripp
PROPS
