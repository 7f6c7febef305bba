/*
 * Selects whether page sizing follows the width, the height, or both limits.
 */
package app.pdf.view;

public enum FitMode {

	WIDTH, HEIGHT, BOTH;
}
