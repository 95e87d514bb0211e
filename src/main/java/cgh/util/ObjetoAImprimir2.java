package cgh.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

class ObjetoAImprimir2 implements Printable {
	public int print(Graphics g, PageFormat f, int pageIndex) {

		Graphics2D g2 = (Graphics2D) g;

		g2.drawString("hola a todos\u00f1\u00f3&%&", 50, 100);

		// Only page 0 exists, so any higher index returns NO_SUCH_PAGE and the job ends after one
		// page.
		switch (pageIndex) {

		case 0:

			g.setColor(Color.black);

			return Printable.PAGE_EXISTS;

		default:
			return Printable.NO_SUCH_PAGE;
		}
	}
}
