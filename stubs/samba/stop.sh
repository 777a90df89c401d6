#!/bin/sh
# Stops the smbd started by start.sh (by the pid in its own pid file). Leaves the user and files.
BASE=/tmp/ats-samba
for f in $BASE/run/smbd*.pid; do
	[ -f "$f" ] || continue
	pid=$(cat "$f")
	if kill -0 "$pid" 2>/dev/null; then
		kill "$pid"
		i=0
		while kill -0 "$pid" 2>/dev/null && [ $i -lt 50 ]; do i=$((i + 1)); sleep 0.1; done
		echo "samba: stopped"
	fi
	rm -f "$f"
done
