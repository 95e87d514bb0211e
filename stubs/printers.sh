#!/bin/bash
# Sets up stand-in printers for trying and testing the print jobs: CUPS with two cups-pdf printers,
# PDF (the default) and 127.0.0.1.lpt1 (the one imprimir2 looks for when ip is 127.0.0.1).
# Each printed page lands as a PDF in ~/PDF; `lpstat -W completed -o NAME` lists the finished jobs.
set -e
paquetes="cups cups-bsd printer-driver-cups-pdf xvfb xauth"
if ! dpkg -s $paquetes >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y $paquetes
fi
if ! lpstat -r 2>/dev/null | grep -q "is running"; then
	cupsd
	for i in $(seq 30); do lpstat -r 2>/dev/null | grep -q "is running" && break; sleep 1; done
fi
for impresora in PDF 127.0.0.1.lpt1; do
	lpadmin -p "$impresora" -v cups-pdf:/ -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd -E
done
lpadmin -d PDF
