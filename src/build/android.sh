#!/usr/bin/env bash
# Build step run by Maven (generate-sources) with the build folder (target): unpacks each AAR that
# target/aars holds (copied there by maven-dependency-plugin), puts its classes on the class path (target/classes; the test-only
# androidx.test AARs into target/test-classes), and links the app's and the AARs' resources with
# Debian's aapt, which makes R for the app and each AAR package into target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/../.."
build=${1:-target}
mkdir -p $build/classes $build/test-classes $build/generated-sources/r
res=() packages=()
for aar in $build/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$build/aar/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  dest=$build/classes
  case $name in androidx.test*) dest=$build/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $build/generated-sources/r \
  -F $build/resources.ap_ --extra-packages "$extra"
