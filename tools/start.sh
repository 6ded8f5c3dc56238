#!/usr/bin/env bash
# Starts the app in its host: the server stand-in, then the Application and the launcher activity under
# Robolectric. Leaves the screen's visible texts in target/start-screen.txt and a PNG screenshot in
# target/start-screen.png, and prints the texts.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
cat target/start-screen.txt
