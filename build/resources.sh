#!/usr/bin/env bash
# Build step (called by pom.xml): unpacks the AARs that maven-dependency-plugin copied, links the
# app's and the libraries' resources with Debian's aapt2 into target/app.apk, keeping the ids of
# the committed R.java, and makes the certificate and hosts file the stand-ins in stubs/ use.
set -euo pipefail
FRAMEWORK=$1
T=target
A=$T/aapt
rm -rf "$A" "$T/generated-sources/r"
mkdir -p "$A" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

libs=() packages=() assets=()
for dir in "$T"/aar/*/; do
  aar=$(ls "$dir"*.aar) name=$(basename "$dir") out="$dir/x"
  [ -d "$out" ] || unzip -qo "$aar" -d "$out"
  # Robolectric's own AARs belong on the test class path only.
  case $name in monitor-*|espresso-idling-resource-*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  [ -f "$out/classes.jar" ] && unzip -qo "$out/classes.jar" -d "$dest"
  [ $dest = $T/test-classes ] && continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  [ -d "$out/assets" ] && assets+=(-A "$out/assets")
  if [ -d "$out/res" ]; then
    aapt2 compile --dir "$out/res" -o "$A/$name.zip"
    libs+=(-R "$A/$name.zip")
  fi
done
aapt2 compile --dir src/main/res -o "$A/app.zip"

link() {
  aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay --warn-manifest-validation \
    "${libs[@]}" -R "$A/app.zip" "${assets[@]}" "$@"
}

# The first link gives the resources' real names (R.java turns "." into "_"); the stable ids
# then pin every id that the committed R.java gives.
link -o "$A/names.apk" --emit-ids "$A/names.txt"
python3 - "$A/names.txt" src/main/java/ir/dr/nitro360/R.java "$A/stable.txt" <<'PY'
import re, sys
names = {}
for line in open(sys.argv[1]):
    res = line.split(" = ")[0]
    pkg, rest = res.split(":", 1)
    names[rest.replace(".", "_")] = rest
out, kind = [], None
for line in open(sys.argv[2], encoding="utf-8"):
    m = re.search(r"static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.search(r"public static int (\w+) = (\d+);", line)
    if m and kind != "styleable":
        key = kind + "/" + m.group(1)
        out.append("ir.dr.nitro360:%s = 0x%08x" % (names.get(key, key), int(m.group(2))))
open(sys.argv[3], "w").write("\n".join(out) + "\n")
PY
link -o "$T/app.apk" --stable-ids "$A/stable.txt" --java "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" --non-final-ids
rm -f "$T/generated-sources/r/ir/dr/nitro360/R.java"

# The stand-ins' TLS certificate, trusted by the runs and tests through a JVM trust store, and
# the hosts file that points the app's host names at them.
S=$T/stubs
if [ ! -f "$S/truststore.p12" ]; then
  mkdir -p "$S"
  keytool -genkeypair -keystore "$S/server.p12" -storepass changeit -alias server -keyalg RSA \
    -dname CN=stand-in -validity 3650 -ext SAN=dns:www.vendor-site.example,dns:login.emofid.com
  keytool -exportcert -keystore "$S/server.p12" -storepass changeit -alias server -file "$S/server.crt"
  keytool -importcert -noprompt -keystore "$S/truststore.p12" -storepass changeit -alias server -file "$S/server.crt"
fi
printf '127.0.0.1 www.vendor-site.example\n127.0.0.2 login.emofid.com\n' > "$S/hosts"
