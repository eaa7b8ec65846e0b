#!/usr/bin/env bash
# Maven's generate-sources step for this Android app (see pom.xml): puts the AARs' classes on the
# class path, builds the phrase database asset, runs Debian's aapt to make R.java and the resource
# package, and writes the config that Robolectric reads.
set -euo pipefail
base=$1
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-unpacked" "$t/gen-res" "$t/merged-assets" "$t/generated-sources/r"
mkdir -p "$t/aar-unpacked" "$t/classes" "$t/test-aar-classes" "$t/test-classes/com/android/tools" "$t/gen-res/values" "$t/merged-assets" "$t/generated-sources/r"

res_args=() packages=()
for aar in "$t"/aars/main/*.aar "$t"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    case "$aar" in
        */test/*) [ -e "$t/aars/main/$name.aar" ] && continue; classes=$t/test-aar-classes ;;
        *) classes=$t/classes ;;
    esac
    dir=$t/aar-unpacked/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ "$classes" = "$t/classes" ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 reads neither <id name=".."/> nor a format on an android: attr in a styleable.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
            's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g' {} +
        res_args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

# Ids that library layouts name as @id/x before any file declares them.
{
    echo '<resources>'
    { grep -rho --include='*.xml' '@id/[A-Za-z0-9_]*' "$base/src/main/res" "$t/aar-unpacked" || true; } \
        | sort -u | sed 's|@id/\(.*\)|    <item type="id" name="\1"/>|'
    echo '</resources>'
} > "$t/gen-res/values/ids.xml"

# The phrase database ships as an asset built from its SQL source.
cp -r "$base/src/main/assets/." "$t/merged-assets/"
sqlite3 "$t/merged-assets/phrases.db" < "$base/src/main/db/phrases.sql"

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -S "$t/gen-res" "${res_args[@]}" \
    -A "$t/merged-assets" -I "$framework" -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.welvanor.englishphrases
EOF
