/*
 * Draws a surface whose elevation adds up through nesting. drawSurface reads the enclosing
 * elevation from surfaceLocal and adds its own tonal elevation. It then passes the content color
 * and the summed elevation as provided values, together with a SurfaceContent carrying the
 * modifier, shape, color and both elevations, to F0.d_2.b. surfaceLocal falls back to
 * SurfaceDefaults.elevationFactory when nothing encloses it.
 */
package app.sheet;

import androidx.compose.ui.Modifier;

public abstract class SheetSurface {
    /**
     * Read in drawSurface as an H1.e_2 whose X field is the elevation inherited from the enclosing
     * surface.
     */
    public static final F0.A_2 surfaceLocal;

    static {
        var surfaceLocalDefault = SurfaceDefaults.elevationFactory;
        F0.X_2 policy = F0.X_2.A0;

        surfaceLocal = new F0.A_2(policy, surfaceLocalDefault);
    }

    public static final void drawSurface(
            Modifier modifier,
            Y0.U_2 shape,
            long color,
            long contentColor,
            float tonalElevation,
            N0.a_2 content,
            F0.m_2 composer,
            int changed,
            int defaults
    ) {
        // Bits in defaults choose which parameters fall back: bit 8 replaces contentColor with the
        // color derived from the surface color, and bit 16 resets tonalElevation to 0. For
        // example, defaults = 24 replaces both, and defaults = 0 keeps the caller's values.
        if ((defaults & 8) != 0)
            contentColor = SurfaceColors.contentColorFor(color, composer);

        if ((defaults & 16) != 0)
            tonalElevation = 0;

        // Shadow elevation is fixed at 0 here and goes to SurfaceContent unchanged.
        float shadowElevation = 0;

        {
            F0.q_2 composerImpl = (F0.q_2) composer;
            // Elevation provided by the enclosing surface plus this surface's own
            float absoluteElevation = ((H1.e_2) composerImpl.k(surfaceLocal)).X
                    + tonalElevation;
            // The summed elevation goes into surfaceLocal here. With an enclosing value of 2 and a
            // tonalElevation of 3, it provides 5 rather than 3.
            F0.s0_2[] providedValues = {
                            SurfaceLocals.contentColor
                                    .a(
                                            new Y0.t_2(
                                                    contentColor
                                            )
                                    ),
                            surfaceLocal
                                    .a(
                                            new H1.e_2(
                                                    absoluteElevation
                                            )
                                    )
                    };

            F0.d_2
                    .b(
                            providedValues,
                            N0.b_2
                                    .c(
                                            -70914509,
                                            composerImpl,
                                            new SurfaceContent(
                                                    modifier,

                                                    shape,
                                                    color,

                                                    absoluteElevation,
                                                    shadowElevation,

                                                    content
                                            )
                                    ),
                            composerImpl,
                            56
                    );
        }
    }

}
