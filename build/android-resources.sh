#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies left in
# target/aars, puts their classes on the class paths, compiles the app's resources with the
# libraries' ones through Debian's aapt, and tells Robolectric where the results are.
set -euo pipefail
target=$1
manifest=$2
res=$3
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aars/x" "$target/generated-sources/r"
mkdir -p "$target/aars/x" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"
resdirs=(-S "$res")
packages=()
for aar in "$target"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aars/x/$name"
    unzip -q -o "$aar" -d "$dir"
    classes="$target/test-classes"
    if [ -e "$target/aars/main/$name.aar" ]; then
        classes="$target/classes"
        [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
        package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
        [ "$package" != androidx.cardview ] && packages+=("$package")
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" "${resdirs[@]}" \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=com.cyrira.jaganannavidyadeevena
PROPS
