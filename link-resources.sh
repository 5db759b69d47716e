#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied to target/aar/{main,test}.
# Unpacks each AAR's classes into target/classes (test-only ones into target/test-classes),
# links src/main/res with the AARs' res/ through Debian's aapt into target/resources.ap_,
# writes the libraries' R classes, and tells Robolectric where the linked resources are.
set -euo pipefail
target="$PWD/target"
rm -rf "$target/aar/x" "$target/generated-sources/r"
mkdir -p "$target/aar/x" "$target/generated-sources/r" "$target/classes" \
  "$target/test-classes/com/android/tools"

unpack() { # $1 = the AAR, $2 = where its classes go
  local dir="$target/aar/x/$(basename "$1" .aar)"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$1")
  if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
}

res=() packages=()
for aar in "$target"/aar/main/*.aar; do
  unpack "$aar" "$target/classes"
  dir="$target/aar/x/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "$target"/aar/test/*.aar; do unpack "$aar" "$target/test-classes"; done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f --auto-add-overlay --non-constant-id -m \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_" -J "$target/generated-sources/r"
# The committed src/main/java/com/ixdalor/app/R.java is the app's R.
rm "$target/generated-sources/r/com/ixdalor/app/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixdalor.app
EOF
