package app.ads.model

/**
 * The look of a banner slot: PLAIN fills it with the stored background colour, BORDERED also draws
 * the stored border.
 */
enum class AdDesign {
    /**
     * AdLayouts draws the border only for BORDERED, and only when both colour and width are
     * stored.
     */
    PLAIN, BORDERED
}
