#!/usr/bin/env bash
# Resource step of the Maven build (phase generate-sources), run from the project folder.
# Unpacks each AAR that maven-dependency-plugin copied to target/aar/, puts its classes on the class path
# (target/classes; test-only AARs on target/test-classes), compiles its res/ and src/main/res with aapt2,
# links them with src/main/assets against the framework into target/widelauncher.ap_, writes the R classes
# of the app and of every library to target/generated-sources/r, and tells Robolectric where the linked
# resources and assets are.
set -euo pipefail
framework=$1
target=target
aar=$target/aar
gen=$target/generated-sources/r
flat=$target/res-flat
rm -rf "$gen" "$flat" "$aar/unpacked"
mkdir -p "$gen" "$flat" "$aar/unpacked" "$target/classes" "$target/test-classes/com/android/tools"

packages=()
overlays=()
for file in "$aar"/all/*.aar; do
	name=$(basename "$file" .aar)
	dir=$aar/unpacked/$name
	mkdir -p "$dir"
	(cd "$dir" && jar xf "$OLDPWD/$file")
	classes=$target/classes
	[ -e "$aar/main/$name.aar" ] || classes=$target/test-classes
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -e "$jar" ] && (cd "$classes" && jar xf "$OLDPWD/$jar")
	done
	package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		aapt2 compile --dir "$dir/res" -o "$flat/$name.zip"
		overlays+=(-R "$flat/$name.zip")
		packages+=("$package")
	fi
done
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"

aapt2 compile --dir src/main/res -o "$flat/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml --java "$gen" \
	--extra-packages "$extra" --auto-add-overlay "${overlays[@]}" "${assets[@]}" "$flat/app.zip" \
	-o "$target/widelauncher.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$target/widelauncher.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.peltazo.widelauncher
android_merged_assets=$PWD/src/main/assets
PROPS

# A small icon pack app for the tests (an appfilter and its icon): another app's resources, installed by the tests.
aapt2 compile --dir src/test/iconpack/res -o "$flat/iconpack.zip"
aapt2 link -I "$framework" --manifest src/test/iconpack/AndroidManifest.xml "$flat/iconpack.zip" -o "$target/iconpack.apk"
