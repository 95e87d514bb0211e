/*
 * Sets up one print job on a custom narrow, tall sheet and sends it to the default print service,
 * using this class as its own renderer. The page geometry is logged twice: once from inside print
 * while the page is drawn, and again from main after the job returns. Only page 0 is drawn, with
 * one text line and four markers placed around the origin.
 */
package cgh.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

public class PrintTest implements Printable {

	public static void main(String args[]) {

		PrinterJob pjob = PrinterJob.getPrinterJob();
		PrintService[] printService = PrinterJob.lookupPrintServices();
		for (int i = 0; i < printService.length; i++) {
			printService[i] = PrintServiceLookup.lookupDefaultPrintService();
		}

		PageFormat pf = pjob.defaultPage();
		Paper pPaper = new Paper();
		// Paper units are 1/72 inch, so 127 x 567 is roughly 1.76 x 7.9 inches.
		pPaper.setSize(127, 567);
		// The imageable area spans the whole sheet with no margins, so the imageable X and Y
		// logged in main are 0.
		pPaper.setImageableArea(0, 0, 127, 567);
		pf.setPaper(pPaper);
		pf.setOrientation(PageFormat.PORTRAIT);
		// The job calls print with page index 0, 1, ... until it gets NO_SUCH_PAGE.
		pjob.setPrintable(new PrintTest(), pf);
		try {
			pjob.setPrintService(PrintServiceLookup
					.lookupDefaultPrintService());
			pjob.print();
			System.out.println("Paper= " + pf.getPaper().getWidth() + " - "
					+ pf.getPaper().getHeight());
			System.out.println("imageable X= " + pf.getImageableX());
			System.out.println("imageable Y= " + pf.getImageableY());
			System.out.println("imageable Width = " + pf.getImageableWidth());
			System.out.println("imageable Height = " + pf.getImageableHeight());
		} catch (PrinterException e) {
			e.printStackTrace();
		}
		// Ends the JVM explicitly, whether printing succeeded or threw.
		System.exit(0);
	}

	public int print(Graphics g, PageFormat pf, int pi)
			throws PrinterException {
		if (pi == 0) {
			System.out.println("Paper= " + pf.getPaper().getWidth() + " - "
					+ pf.getPaper().getHeight());
			System.out.println("imageable X= " + pf.getImageableX());
			System.out.println("imageable Y= " + pf.getImageableY());
			System.out.println("imageable Width = " + pf.getImageableWidth());
			System.out.println("imageable Height = " + pf.getImageableHeight());
			Graphics2D g2 = (Graphics2D) g;
			// A zero translation leaves the origin where the job placed it, so the coordinates
			// below are relative to that origin.
			g2.translate(0, 0);
			g2.drawString("Creo \u00f1\u00f3l\u00e1\u00e9\u00ed\u00fa||'''", 100, 100);
			// Each marker sits 50 points from the origin in a different quadrant, so the ones that
			// appear on paper show which side of the origin is printable.
			g2.drawString("1111", -50.0F, -50.0F);
			g2.drawString("2222", -50.0F, 50.0F);
			g2.drawString("3333", 50.0F, -50.0F);
			g2.drawString("4444", 40.0F, 40.0F);
			return Printable.PAGE_EXISTS;
		}
		return Printable.NO_SUCH_PAGE;
	}
}
