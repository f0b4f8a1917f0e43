#!/usr/bin/env bash
# Build step run by maven-antrun-plugin (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aar (compile scope) and target/aar-test (test scope), puts their classes on the class paths,
# makes R with Debian's aapt and writes Robolectric's test_config.properties.
set -e
T=target
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for dir in aar aar-test; do
	out=$T/classes; [ $dir = aar-test ] && out=$T/test-classes
	for a in $T/$dir/*.aar; do
		[ -e "$a" ] || continue
		d=${a%.aar}
		if [ ! "$d" -nt "$a" ]; then
			rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
			for j in "$d"/classes.jar "$d"/libs/*.jar; do
				[ -f "$j" ] && unzip -qo "$j" -d $out -x 'META-INF/*'
			done
			touch "$d"
		fi
		# Resources and R only for the libraries whose code runs here (not androidx/gms, which only PlaceholderFragment uses).
		case "$(basename "$d")" in androidx.*|com.google.android.gms.*) continue;; esac
		pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
		if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
		# me.dm7.barcodescanner.zxing's R is in the sources already
		if [ -s "$d/R.txt" ] && [ "$pkg" != me.dm7.barcodescanner.zxing ]; then pkgs+=("$pkg"); fi
	done
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" "${res[@]}" "${assets[@]}" \
	${extra:+--extra-packages "$extra"} -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=org.bravelin.SexBook
PROPS
