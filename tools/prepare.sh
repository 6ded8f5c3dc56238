#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class paths, makes R and
# target/android/resources.ap_ with aapt.
set -euo pipefail
T=target
AAR=$T/aar
rm -rf "$AAR" "$T/generated-sources/r"
mkdir -p "$AAR" "$T/classes" "$T/test-classes" "$T/android" "$T/generated-sources/r"

res_args=()
pkgs="com.daltedex.mig.shopping:com.daltedex.module_pixelpaint:com.daltedex.dialer.base.baseutil:com.daltedex.ezdist:com.daltedex.business:com.daltedex.permission:com.luck.picture.lib:com.compat"
for f in $T/aars/all/*.aar; do
  name=$(basename "$f" .aar)
  d=$AAR/$name
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  out=$T/test-classes
  [ -f "$T/aars/runtime/$name.aar" ] && out=$T/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || true
  done
  if [ -d "$d/res" ]; then
    # aapt 1 reads neither <id name=".."/> nor a format on a re-declared android: attr
    find "$d/res" -name '*.xml' -path '*values*' -exec perl -pi -e 's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g; s/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="$1"/g' {} +
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
rm -rf "$T/classes/META-INF/versions"

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk "${assets[@]}" \
  --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/android/resources.ap_"

