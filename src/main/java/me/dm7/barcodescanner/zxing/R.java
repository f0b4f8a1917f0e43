package me.dm7.barcodescanner.zxing;

public final class R {
    private R() {}

    public static final class attr {
        /**
         * <p>May be a boolean value, such as "<code>true</code>" or
         * "<code>false</code>".
         */
        public static final int shouldScaleToFill=2130968914;
        private attr() {}

    }

    public static final class color {
        /** Camera rectangle border. */
        public static final int viewfinder_border = 2131099836;
        /** Grid lines and scan laser */
        public static final int viewfinder_laser = 2131099837;
        /** Camera preview shading. */
        public static final int viewfinder_mask = 2131099838;
        private color() {}

    }

    public static final class integer {
        /**
         * The length in pixels of each of the four L's in the viewfinder border.
         */
        public static final int viewfinder_border_length = 2131361806;
        /** The width in pixels of the border around the viewfinder. */
        public static final int viewfinder_border_width = 2131361807;
        private integer() {}

    }

    public static final class styleable {
        public static final int[] BarcodeScannerView = {
            2130968914
        };
        /**
          <p>This symbol is the offset where the {@link org.bravelin.SexBook.R.attr#shouldScaleToFill}
          attribute's value can be found in the {@link #BarcodeScannerView} array.

          <p>Includes the following attribute(s):<br>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #BarcodeScannerView_shouldScaleToFill org.bravelin.SexBook:shouldScaleToFill}</code></td><td>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".</td></tr>
          </table>
          @see #BarcodeScannerView_shouldScaleToFill
         */
        public static final int BarcodeScannerView_shouldScaleToFill = 0;
        private styleable() {}

    }
}
