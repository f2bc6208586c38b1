package com.altanor.xpcommon;

public final class R {
    public static final class attr {
        /**  if this view is a &lt;SubsamplingScaleImageView&gt;, this attribute specifies
         *   the absolute URI for this view&apos;s bitmap source, or a leaf one of file:///android_asset.
         *   See also `src`.
         * <p>May be a reference to another resource, in the form
         * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         * </p>
         */
        public static final int assetName=0x7f04002d;
        /**  if this view is a &lt;XpSpinner&gt;, this attribute specifies
         *   the list of entries that will be shown.
         */
        public static final int entries=0x7f04009c;
        /**  if this view is a &lt;XpSpinner&gt;, this attribute specifies
         *   the ids of the entries that will be shown. (See entries.)
         */
        public static final int entries_id=0x7f04009d;
        /**  Used by FontFamilyFont to specify how the font file is referenced.

         */
        public static final int font=0x7f0400c3;
        /**  Used by font provider to construct the request.
         */
        public static final int fontProviderAuthority=0x7f0400c5;
        /**  Used by font provider to construct the request.
         */
        public static final int fontProviderCerts=0x7f0400c6;
        /**  Used by font provider to construct the request.
         */
        public static final int fontProviderFetchStrategy=0x7f0400c7;
        /**  Used by font provider to construct the request.
         */
        public static final int fontProviderFetchTimeout=0x7f0400c8;
        /**  Used by font provider to construct the request.
         */
        public static final int fontProviderPackage=0x7f0400c9;
        /**  Used by font provider to construct the request.
         */
        public static final int fontProviderQuery=0x7f0400ca;
        /**  The italic setting for a font resource. It can also be used in a font file to specify
         *   the style for each variation font.

         */
        public static final int fontStyle=0x7f0400cb;
        /**  The thickness of the glyph for a font resource. It can also be used in a font file to
         *   specify the weight for each variation font.

         */
        public static final int fontWeight=0x7f0400cc;
        /**  if this view is a &lt;XpSpinner&gt;, this attribute specifies
         *   the text to be shown on the background
         */
        public static final int hint=0x7f0400d4;
        /**  if this view is a &lt;SubsamplingScaleImageView&gt;, this attribute specifies
         *   whether to enable pan.
         * <p>May be a reference to another resource, in the form
         * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         * </p>
         */
        public static final int panEnabled=0x7f04016b;
        /**  if this view is a &lt;SubsamplingScaleImageView&gt;, this attribute specifies
         *   the absolute URI for this view&apos;s bitmap source, or a leaf one such as
         *   `resource`, `asset` or `file`.
         * <p>May be a reference to another resource, in the form
         * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         * </p>
         */
        public static final int src=0x7f0401a3;
        /**  if this view is a &lt;SubsamplingScaleImageView&gt;, this attribute specifies
         *   the color of the tile&apos;s background
         * <p>May be a reference to another resource, in the form
         * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         * </p>
         */
        public static final int tileBackgroundColor=0x7f0401da;
        /**  if this view is a &lt;XpButton&gt;, this attribute specifies
         *   the background to show in normal non-pressed state
         * <p>May be a reference to another resource, in the form
         * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         * </p>
         */
        public static final int xpButtonBackground=0x7f0401fe;
        /**  if this view is a &lt;XpButton&gt;, this attribute specifies
         *   the background to show in clicked state
         * <p>May be a reference to another resource, in the form
         * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         * </p>
         */
        public static final int xpButtonClickedBackground=0x7f0401ff;
        /**  if this view is a &lt;XpButton&gt;, this attribute specifies
         *   the background to show in disabled state
         * <p>May be a reference to another resource, in the form
         * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         * </p>
         */
        public static final int xpButtonDisabledBackground=0x7f040200;
        /**  if this view is a &lt;XpImageView&gt;, this attribute specifies
         *   the loader image to show when the image is being downloaded
         * <p>May be a reference to another resource, in the form
         * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         * </p>
         */
        public static final int xpImageViewLoader=0x7f040201;
        /**  if this view is a &lt;XpImageView&gt;, this attribute specifies
         *   the loader animation to show when the image is being downloaded
         * <p>May be a reference to another resource, in the form
         * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         * </p>
         */
        public static final int xpImageViewLoaderAnim=0x7f040202;
        /**  if this view is a &lt;XpImageView&gt;, this attribute specifies
         *   the image to show when the image is NOT available
         * <p>May be a reference to another resource, in the form
         * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         * </p>
         */
        public static final int xpImageViewNoImage=0x7f040203;
        /**  if this view is a &lt;SubsamplingScaleImageView&gt;, this attribute specifies
         *   whether to enable zoom.
         * <p>May be a reference to another resource, in the form
         * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         * </p>
         */
        public static final int zoomEnabled=0x7f040204;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f050000;
    }
    public static final class color {
        public static final int carelink_darkblue=0x7f06002a;
        public static final int carelink_lightblue=0x7f06002b;
        public static final int notification_action_color_filter=0x7f060066;
        public static final int notification_icon_bg_color=0x7f060067;
        public static final int notification_material_background_media_default_color=0x7f060068;
        public static final int primary_text_default_material_dark=0x7f06006d;
        public static final int ripple_material_light=0x7f060098;
        public static final int secondary_text_default_material_dark=0x7f060099;
        public static final int secondary_text_default_material_light=0x7f06009a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f07004a;
        public static final int activity_vertical_margin=0x7f07004b;
        public static final int compat_button_inset_horizontal_material=0x7f07004f;
        public static final int compat_button_inset_vertical_material=0x7f070050;
        public static final int compat_button_padding_horizontal_material=0x7f070051;
        public static final int compat_button_padding_vertical_material=0x7f070052;
        public static final int compat_control_corner_material=0x7f070053;
        public static final int notification_action_icon_size=0x7f0700b4;
        public static final int notification_action_text_size=0x7f0700b5;
        public static final int notification_big_circle_margin=0x7f0700b6;
        public static final int notification_content_margin_start=0x7f0700b7;
        public static final int notification_large_icon_height=0x7f0700b8;
        public static final int notification_large_icon_width=0x7f0700b9;
        public static final int notification_main_column_padding_top=0x7f0700ba;
        public static final int notification_media_narrow_margin=0x7f0700bb;
        public static final int notification_right_icon_size=0x7f0700bc;
        public static final int notification_right_side_padding_top=0x7f0700bd;
        public static final int notification_small_icon_background_padding=0x7f0700be;
        public static final int notification_small_icon_size_as_large=0x7f0700bf;
        public static final int notification_subtext_size=0x7f0700c0;
        public static final int notification_top_pad=0x7f0700c1;
        public static final int notification_top_pad_large_text=0x7f0700c2;
    }
    public static final class drawable {
        public static final int ic_arrow=0x7f0800d2;
        public static final int ic_launcher=0x7f0800e8;
        public static final int notification_action_background=0x7f080124;
        public static final int notification_bg=0x7f080125;
        public static final int notification_bg_low=0x7f080126;
        public static final int notification_bg_low_normal=0x7f080127;
        public static final int notification_bg_low_pressed=0x7f080128;
        public static final int notification_bg_normal=0x7f080129;
        public static final int notification_bg_normal_pressed=0x7f08012a;
        public static final int notification_icon_background=0x7f08012b;
        public static final int notification_template_icon_bg=0x7f08012c;
        public static final int notification_template_icon_low_bg=0x7f08012d;
        public static final int notification_tile_bg=0x7f08012e;
        public static final int notify_panel_notification_icon_bg=0x7f080130;
        public static final int toggle_bg=0x7f080168;
        public static final int toggle_bg_off=0x7f080169;
        public static final int toggle_on_bg=0x7f08016a;
    }
    public static final class id {
        public static final int action0=0x7f090007;
        public static final int action_container=0x7f09000f;
        public static final int action_divider=0x7f090011;
        public static final int action_image=0x7f090012;
        public static final int action_text=0x7f090018;
        public static final int actions=0x7f090019;
        public static final int async=0x7f090034;
        public static final int blocking=0x7f090040;
        public static final int cancel_action=0x7f0900a1;
        public static final int chronometer=0x7f0900b4;
        public static final int end_padder=0x7f090113;
        public static final int forever=0x7f090140;
        public static final int icon=0x7f090157;
        public static final int icon_group=0x7f090158;
        public static final int info=0x7f090177;
        public static final int italic=0x7f09017b;
        public static final int line1=0x7f090232;
        public static final int line3=0x7f090233;
        public static final int media_actions=0x7f0902aa;
        public static final int normal=0x7f0902d0;
        public static final int notification_background=0x7f0902d2;
        public static final int notification_main_column=0x7f0902d4;
        public static final int notification_main_column_container=0x7f0902d5;
        public static final int progressBar1=0x7f09032b;
        public static final int right_icon=0x7f09037f;
        public static final int right_side=0x7f090380;
        public static final int status_bar_latest_event_content=0x7f090406;
        public static final int text=0x7f090421;
        public static final int text2=0x7f090422;
        public static final int time=0x7f090434;
        public static final int title=0x7f090435;
        public static final int xp_dialog_btn_negative=0x7f090589;
        public static final int xp_dialog_btn_negative_separator=0x7f09058a;
        public static final int xp_dialog_btn_neutral=0x7f09058b;
        public static final int xp_dialog_btn_neutral_separator=0x7f09058c;
        public static final int xp_dialog_btn_positive=0x7f09058d;
        public static final int xp_dialog_layout_separator=0x7f09058e;
        public static final int xp_dialog_message=0x7f09058f;
        public static final int xp_dialog_title=0x7f090590;
        public static final int xp_dialog_title_separator=0x7f090591;
        public static final int xp_toggle_off=0x7f090592;
        public static final int xp_toggle_on=0x7f090593;
        public static final int xpspinner_hint=0x7f090594;
        public static final int xpspinner_list=0x7f090595;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha=0x7f0a0004;
        public static final int status_bar_notification_info_maxnum=0x7f0a000a;
    }
    public static final class layout {
        public static final int notification_action=0x7f0b00d3;
        public static final int notification_action_tombstone=0x7f0b00d4;
        public static final int notification_media_action=0x7f0b00d5;
        public static final int notification_media_cancel_action=0x7f0b00d6;
        public static final int notification_template_big_media=0x7f0b00d7;
        public static final int notification_template_big_media_custom=0x7f0b00d8;
        public static final int notification_template_big_media_narrow=0x7f0b00d9;
        public static final int notification_template_big_media_narrow_custom=0x7f0b00da;
        public static final int notification_template_custom_big=0x7f0b00db;
        public static final int notification_template_icon_group=0x7f0b00dc;
        public static final int notification_template_lines_media=0x7f0b00dd;
        public static final int notification_template_media=0x7f0b00de;
        public static final int notification_template_media_custom=0x7f0b00df;
        public static final int notification_template_part_chronometer=0x7f0b00e0;
        public static final int notification_template_part_time=0x7f0b00e1;
        public static final int transperent_dialog_spinner=0x7f0b0102;
        public static final int xp_dialog=0x7f0b0104;
        public static final int xp_spinner=0x7f0b0105;
        public static final int xp_toggle=0x7f0b0106;
    }
    public static final class string {
        public static final int app_name=0x7f0d002c;
        public static final int cancel=0x7f0d003e;
        public static final int ok=0x7f0d00bd;
        public static final int status_bar_notification_info_overflow=0x7f0d0107;
        public static final int text_off=0x7f0d010f;
        public static final int text_on=0x7f0d0110;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0e0006;
        public static final int TextAppearance_Compat_Notification=0x7f0e010b;
        public static final int TextAppearance_Compat_Notification_Info=0x7f0e010c;
        public static final int TextAppearance_Compat_Notification_Info_Media=0x7f0e010d;
        public static final int TextAppearance_Compat_Notification_Line2=0x7f0e010e;
        public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f0e010f;
        public static final int TextAppearance_Compat_Notification_Media=0x7f0e0110;
        public static final int TextAppearance_Compat_Notification_Time=0x7f0e0111;
        public static final int TextAppearance_Compat_Notification_Time_Media=0x7f0e0112;
        public static final int TextAppearance_Compat_Notification_Title=0x7f0e0113;
        public static final int TextAppearance_Compat_Notification_Title_Media=0x7f0e0114;
        public static final int Widget_Compat_NotificationActionContainer=0x7f0e018a;
        public static final int Widget_Compat_NotificationActionText=0x7f0e018b;
    }
    public static final class styleable {
        /**  Start of Font Family configuration parameters. This tag can only used in font.xml
         *   file.

         */
        public static final int[] FontFamily={
            0x7f0400c5, 0x7f0400c6, 0x7f0400c7, 0x7f0400c8,
            0x7f0400c9, 0x7f0400ca
        };
        /**  Defines one of the fonts in font family. This tag can only used as a child of font family tag.

         */
        public static final int[] FontFamilyFont={
            0x7f0400c3, 0x7f0400cb, 0x7f0400cc
        };
        /**  Used by FontFamilyFont to specify the font file (.ttf or .otf) to be used. This attribute
         *   can take either a reference or a literal string.

         */
        public static final int FontFamilyFont_font = 0;
        /**  The italic setting for a font resource. It can also be used in a font file to specify
         *   the style for each variation font.

         */
        public static final int FontFamilyFont_fontStyle = 1;
        /**  The thickness of the glyph for a font resource. It can also be used in a font file to
         *   specify the weight for each variation font.

         */
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] SubsamplingScaleImageView={
            0x7f04002d, 0x7f04016b, 0x7f0401a3, 0x7f0401da,
            0x7f040204
        };
        /** <p>if this view is a &lt;SubsamplingScaleImageView&gt;, this attribute specifies
         *   the absolute URI for this view&apos;s bitmap source, or a leaf one of file:///android_asset.
         *   See also `src`.
         *  <p>This symbol is the offset where the {@link com.altanor.xpcommon.R.attr#assetName}
         *  attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
         *
         */
        public static final int SubsamplingScaleImageView_assetName = 0;
        /** <p>if this view is a &lt;SubsamplingScaleImageView&gt;, this attribute specifies
         *   whether to enable pan.
         *  <p>This symbol is the offset where the {@link com.altanor.xpcommon.R.attr#panEnabled}
         *  attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
         *
         */
        public static final int SubsamplingScaleImageView_panEnabled = 1;
        /** <p>if this view is a &lt;SubsamplingScaleImageView&gt;, this attribute specifies
         *   the absolute URI for this view&apos;s bitmap source, or a leaf one such as
         *   `resource`, `asset` or `file`.
         *  <p>This symbol is the offset where the {@link com.altanor.xpcommon.R.attr#src}
         *  attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
         *
         */
        public static final int SubsamplingScaleImageView_src = 2;
        /** <p>if this view is a &lt;SubsamplingScaleImageView&gt;, this attribute specifies
         *   the color of the tile&apos;s background
         *  <p>This symbol is the offset where the {@link com.altanor.xpcommon.R.attr#tileBackgroundColor}
         *  attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
         *
         */
        public static final int SubsamplingScaleImageView_tileBackgroundColor = 3;
        /** <p>if this view is a &lt;SubsamplingScaleImageView&gt;, this attribute specifies
         *   whether to enable zoom.
         *  <p>This symbol is the offset where the {@link com.altanor.xpcommon.R.attr#zoomEnabled}
         *  attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
         *
         */
        public static final int SubsamplingScaleImageView_zoomEnabled = 4;
        public static final int[] XpButton={
            0x7f0401fe, 0x7f0401ff, 0x7f040200
        };
        /** <p>if this view is a &lt;XpButton&gt;, this attribute specifies
         *   the background to show in normal non-pressed state
         *  <p>This symbol is the offset where the {@link com.altanor.xpcommon.R.attr#xpButtonBackground}
         *  attribute's value can be found in the {@link #XpButton} array.
         *
         */
        public static final int XpButton_xpButtonBackground = 0;
        /** <p>if this view is a &lt;XpButton&gt;, this attribute specifies
         *   the background to show in clicked state
         *  <p>This symbol is the offset where the {@link com.altanor.xpcommon.R.attr#xpButtonClickedBackground}
         *  attribute's value can be found in the {@link #XpButton} array.
         *
         */
        public static final int XpButton_xpButtonClickedBackground = 1;
        /** <p>if this view is a &lt;XpButton&gt;, this attribute specifies
         *   the background to show in disabled state
         *  <p>This symbol is the offset where the {@link com.altanor.xpcommon.R.attr#xpButtonDisabledBackground}
         *  attribute's value can be found in the {@link #XpButton} array.
         *
         */
        public static final int XpButton_xpButtonDisabledBackground = 2;
        public static final int[] XpImageView={
            0x7f040201, 0x7f040202, 0x7f040203
        };
        /** <p>if this view is a &lt;XpImageView&gt;, this attribute specifies
         *   the loader image to show when the image is being downloaded
         *  <p>This symbol is the offset where the {@link com.altanor.xpcommon.R.attr#xpImageViewLoader}
         *  attribute's value can be found in the {@link #XpImageView} array.
         *
         */
        public static final int XpImageView_xpImageViewLoader = 0;
        /** <p>if this view is a &lt;XpImageView&gt;, this attribute specifies
         *   the loader animation to show when the image is being downloaded
         *  <p>This symbol is the offset where the {@link com.altanor.xpcommon.R.attr#xpImageViewLoaderAnim}
         *  attribute's value can be found in the {@link #XpImageView} array.
         *
         */
        public static final int XpImageView_xpImageViewLoaderAnim = 1;
        /** <p>if this view is a &lt;XpImageView&gt;, this attribute specifies
         *   the image to show when the image is NOT available
         *  <p>This symbol is the offset where the {@link com.altanor.xpcommon.R.attr#xpImageViewNoImage}
         *  attribute's value can be found in the {@link #XpImageView} array.
         *
         */
        public static final int XpImageView_xpImageViewNoImage = 2;
        public static final int[] XpSpinner={
            0x7f04009c, 0x7f04009d, 0x7f0400d4
        };
        /** <p>if this view is a &lt;XpSpinner&gt;, this attribute specifies
         *   the list of entries that will be shown.
         *  <p>This symbol is the offset where the {@link com.altanor.xpcommon.R.attr#entries}
         *  attribute's value can be found in the {@link #XpSpinner} array.
         *
         */
        public static final int XpSpinner_entries = 0;
        /** <p>if this view is a &lt;XpSpinner&gt;, this attribute specifies
         *   the ids of the entries that will be shown. (See entries.)
         *  <p>This symbol is the offset where the {@link com.altanor.xpcommon.R.attr#entries_id}
         *  attribute's value can be found in the {@link #XpSpinner} array.
         *
         */
        public static final int XpSpinner_entries_id = 1;
        /** <p>if this view is a &lt;XpSpinner&gt;, this attribute specifies
         *   the text to be shown on the background
         *  <p>This symbol is the offset where the {@link com.altanor.xpcommon.R.attr#hint}
         *  attribute's value can be found in the {@link #XpSpinner} array.
         *
         */
        public static final int XpSpinner_hint = 2;
    }
}
