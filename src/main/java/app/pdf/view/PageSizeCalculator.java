/*
 * Scales pages to fit inside a maximum size under a FitMode. The constructor runs computeRatios
 * once, which fits the reference page and the view size to maxSize and keeps the scale ratio the
 * mode needs. calculateFitSize then applies that stored ratio to any page. Example for WIDTH, with
 * page 600x800 and max width 1200: widthRatio is 2.0, so a 300x400 page fits to 600x800.
 */
package app.pdf.view;

import com.shockwave.pdfium.util.Size;
import com.shockwave.pdfium.util.SizeF;

public class PageSizeCalculator {

	public final Size maxSize;

	public FitMode fitMode;

	public SizeF fitSize;

	public SizeF widthFitSize;

	public final Size viewSize;

	public final Size pageSize;

	public float heightRatio;

	public float widthRatio;

	public PageSizeCalculator(
		FitMode fitMode,
		Size pageSize,
		Size viewSize,
		Size maxSize
	) {
		this.fitMode = fitMode;
		this.pageSize = pageSize;
		this.viewSize = viewSize;
		this.maxSize = maxSize;
		computeRatios();
	}

	public SizeF calculateFitSize(Size pageSize) {
		// A zero or negative dimension yields 0x0 instead of dividing by zero below.
		if (pageSize.getWidth() <= 0 || pageSize.getHeight() <= 0) {
			return new SizeF(0, 0);
		}

		switch (fitMode) {
			case HEIGHT:
				return fitToHeight(pageSize, pageSize.getHeight() * heightRatio);
			case BOTH:
				return fitWithinBounds(
						pageSize,
						pageSize.getWidth() * widthRatio,
						pageSize.getHeight() * heightRatio
				);
			case WIDTH:
			default:
				return fitToWidth(pageSize, pageSize.getWidth() * widthRatio);
		}
	}

	public final void computeRatios() {
		// Each mode sets only the ratio that calculateFitSize reads for it: HEIGHT sets
		// heightRatio, WIDTH sets widthRatio, BOTH sets both; an unset ratio stays 0.
		switch (fitMode) {
			case HEIGHT:
				fitSize = fitToHeight(viewSize, maxSize.getHeight());
				heightRatio = fitSize.getHeight() / viewSize.getHeight();

				widthFitSize = fitToHeight(pageSize, pageSize.getHeight() * heightRatio);
				break;

			case BOTH:
				SizeF sizeForHeight = fitWithinBounds(
						pageSize,
						maxSize.getWidth(),
						maxSize.getHeight()
				);

				float widthRatioFirst = sizeForHeight.getWidth() / pageSize.getWidth();
				SizeF fittedView = fitWithinBounds(
						viewSize,
						viewSize.getWidth() * widthRatioFirst,
						maxSize.getHeight()
				);

				heightRatio = fittedView.getHeight() / viewSize.getHeight();
				fitSize = fittedView;

				widthFitSize = fitWithinBounds(
						pageSize,
						maxSize.getWidth(),
						pageSize.getHeight() * heightRatio
				);
				widthRatio = widthFitSize.getWidth() / pageSize.getWidth();
				break;

			case WIDTH:
			default:
				widthFitSize = fitToWidth(pageSize, maxSize.getWidth());
				widthRatio = widthFitSize.getWidth() / pageSize.getWidth();

				fitSize = fitToWidth(viewSize, viewSize.getWidth() * widthRatio);
				break;
		}
	}

	/**
	 * Scales to targetWidth, and if the floored height then exceeds targetHeight, clamps the
	 * height and recomputes the width. For 400x300 bounds and a 800x500 target, 600 > 500, so the
	 * result is 666x500.
	 */
	public final SizeF fitWithinBounds(Size bounds, float targetWidth, float targetHeight) {
		float ratio = (float) bounds.getWidth() / bounds.getHeight();

		float heightFromWidth = (float) Math.floor(targetWidth / ratio);
		float finalWidth, finalHeight;

		if (heightFromWidth > targetHeight) {
			finalHeight = targetHeight;
			finalWidth = (float) Math.floor(ratio * targetHeight);
		} else {
			finalHeight = heightFromWidth;
			finalWidth = targetWidth;
		}

		return new SizeF(finalWidth, finalHeight);
	}

	public final SizeF fitToHeight(Size page, float targetHeight) {
		float w = page.getWidth();
		float h = page.getHeight();
		// Dividing by the height-to-width ratio keeps the aspect ratio; floor drops the fraction,
		// so the width never rounds up.
		float scaledWidth = (float) Math.floor(targetHeight / (h / w));
		return new SizeF(scaledWidth, targetHeight);
	}

	public final SizeF fitToWidth(Size page, float targetWidth) {
		float w = page.getWidth();
		float h = page.getHeight();
		float scaledHeight = (float) Math.floor(targetWidth / (w / h));
		return new SizeF(targetWidth, scaledHeight);
	}

	public SizeF getFittedSize() {
		return fitSize;
	}

	public SizeF getWidthFitSize() {
		return widthFitSize;
	}
}
