#!/bin/bash
# Starts the stand-in SMB image server (Debian's Samba, see smb.conf) on 127.0.0.1:4450.
# Installs nothing: needs the packages samba and smbclient (smbpasswd, pdbedit).
# Idempotent: creates the folders, the Unix and Samba user and the share folders when missing,
# and starts smbd only when it is not already running. Needs root (smbd, useradd).
# App settings: IMAGE_SERVER_IP=127.0.0.1:4450 IMAGE_SERVER_USERNAME=atsimage
#               IMAGE_SERVER_PASSWORD=imgpass123 (IMAGE_SERVER_DOMAIN may stay unset).
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
CONF="$HERE/smb.conf"
BASE=/tmp/ats-samba
SMB_USER=atsimage
SMB_PASSWORD=imgpass123
PORT=4450

PATH="$PATH:/usr/sbin:/sbin"
for tool in smbd smbpasswd pdbedit; do
	command -v $tool >/dev/null 2>&1 || {
		echo "samba: $tool not found (apt-get install samba smbclient)" >&2; exit 1; }
done

mkdir -p $BASE/private $BASE/lock $BASE/state $BASE/cache $BASE/run/ncalrpc $BASE/log
chmod 700 $BASE/private
mkdir -p "$BASE/shares/Assets/HH\$\$IMAGES" "$BASE/shares/Users/HHU\$\$IMAGES" \
	"$BASE/shares/Users/HH\$\$IMAGES" $BASE/shares/AssetDoc $BASE/shares/ILMSDoc $BASE/shares/share

id -u $SMB_USER >/dev/null 2>&1 || useradd --system --no-create-home --shell /usr/sbin/nologin $SMB_USER
chown -R $SMB_USER $BASE/shares
chmod -R u+rwX $BASE/shares
if ! pdbedit -s "$CONF" -u $SMB_USER >/dev/null 2>&1; then
	printf '%s\n%s\n' "$SMB_PASSWORD" "$SMB_PASSWORD" | smbpasswd -c "$CONF" -s -a $SMB_USER >/dev/null
fi

running() {
	for f in $BASE/run/smbd*.pid; do
		[ -f "$f" ] && kill -0 "$(cat "$f")" 2>/dev/null && return 0
	done
	return 1
}
if running; then
	echo "samba: already running on 127.0.0.1:$PORT"
	exit 0
fi
smbd -D -s "$CONF"
i=0
while [ $i -lt 100 ]; do
	if (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; then
		echo "samba: running on 127.0.0.1:$PORT"
		exit 0
	fi
	i=$((i + 1))
	sleep 0.1
done
echo "samba: smbd did not listen on 127.0.0.1:$PORT; see $BASE/log" >&2
exit 1
