package app.content;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class CoverOutlineProvider extends ViewOutlineProvider {
   @Override
   public void getOutline(View view, Outline outline) {
      if (outline != null) {
         // Extends below the view so only the top corners appear rounded
         outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + 50, 50.0F);
      }

   }
}
