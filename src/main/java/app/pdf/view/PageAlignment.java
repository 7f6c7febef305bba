/*
 * Lists four page alignment choices: start, center, end, or none.
 */
package app.pdf.view;

public enum PageAlignment {

	START, CENTER, END, NONE
}
