/*
 * Drives an editing screen where a name is composed on a square canvas: a background image or
 * color, draggable text and image stickers, and a drawing layer for brush lines and stamped spray
 * images, all flattened to a PNG and passed to a preview screen. onCreate loads the asset lists,
 * binds views in ui(), sizes them, wires click handlers and list adapters, then seeds the canvas
 * with the incoming text and four image stickers. Boolean flags record which tool and which
 * background source is active, and setSelect() turns them into indicator visibility; every handler
 * changes the flags and then calls it. Saving runs through SaveTask, then an optional interstitial
 * ad, then doNext.
 */
package rox.name.art.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;

import rox.name.art.R;
import rox.name.art.adapter.ROX_NAME_ART_BackgroundAdapter;
import rox.name.art.adapter.ROX_NAME_ART_FontsAdapter;
import rox.name.art.adapter.ROX_NAME_ART_GradientAdapter;
import rox.name.art.adapter.ROX_NAME_ART_SprayAdapter;
import rox.name.art.adapter.ROX_NAME_ART_StickerAdapter;
import rox.name.art.colordialog.ROX_NAME_ART_ColorDialog;
import rox.name.art.jnp_utils.ROX_NAME_ART_AppHelper;
import rox.name.art.jnp_utils.ROX_NAME_ART_AssetsHelper;
import rox.name.art.jnp_utils.ROX_NAME_ART_BitmapHelper;
import rox.name.art.jnp_utils.ROX_NAME_ART_DisplayHelper;
import rox.name.art.jnp_utils.ROX_NAME_ART_RVClickListener;
import rox.name.art.jnp_utils.ROX_NAME_ART_UiHelper;
import rox.name.art.paint.ROX_NAME_ART_DrawingView;
import rox.name.art.stickerview.ROX_NAME_ART_StickerImageView;
import rox.name.art.stickerview.ROX_NAME_ART_StickerTextView;
import rox.name.art.stickerview.ROX_NAME_ART_StickerView;
import rox.name.art.util.ROX_NAME_ART_Constant;
import rox.name.art.util.ROX_NAME_ART_Helper;

public class ROX_NAME_ART_CalligraphyActivity extends Activity {

    /**
     * Adapters for the horizontal lists; each is built in setAdapter() from an asset list and
     * forwards taps to a click callback that reads the same list.
     */
    private ROX_NAME_ART_BackgroundAdapter wallpaperAdapter;
    private ROX_NAME_ART_GradientAdapter gradientAdapter;
    private ROX_NAME_ART_StickerAdapter stickerAdapter;
    private ROX_NAME_ART_SprayAdapter sprayAdapter;

    /**
     * Asset file names from the sel_fonts, background, sticker, gradient and spray asset folders,
     * filled in onCreate; adapter positions and the static font index are used directly as indices
     * into them.
     */
    private ArrayList<String> wallpaper_list, fonts_list, gradient_list, sticker_list, spray_list;
    /**
     * Container holding the background image, the drawing view and every sticker; SaveTask renders
     * it to the saved bitmap. Being static lets removeBorder() reach it without an instance, so it
     * refers to whatever view the latest ui() call bound.
     */
    private static FrameLayout frame_save;
    /**
     * Last text confirmed in the text dialog; static, so openDialog() prefills it the next time
     * the dialog opens, even in a later instance of this screen.
     */
    static String writeText;
    private RelativeLayout relative_top_panel;
    private LinearLayout linearBottom, linear_main_control, linear_gallery, linear_brush_1, linear_brush_2;
    private ImageView ivSave, ivAddText, ivSpray, ivBackground, ivStickers, imgBackMain, ivBrush;
    private ImageView ivUndo, ivRedo, ivBrushColor, ivBrushBack, ivMinus, ivPlus;
    private RecyclerView rvBackground, rvStickers, rvColor, rvGradient, rvSpray;
    /**
     * Brush and spray tool flags; unlike the other tool flags they are public static. setSelect()
     * tests them after text, background and stickers.
     */
    public static boolean isSelectBrush = false, isSelectSpray = false;

    /**
     * Drawing overlay that receives the brush color, stroke, line mode on or off, and the spray
     * bitmap with spray mode on or off.
     */
    private ROX_NAME_ART_DrawingView mDrawingView;

    private LinearLayout linearBottomBrush, linearBottomSpray, linearSprayTop;
    private SeekBar sbSize;
    private ImageView ivSprayRedo, ivSprayUndo, ivSprayBack;

    private ImageView ivBGSelectGallery, ivBGSelectWallpaper, ivBGSelectGradient, ivBGSelectBgColor,
            ivBGSelectBack, ivBGGallery, ivBGWallpaper, ivBGGradient, ivBGBgColor, ivBGBack;

    private ProgressBar progressBar;
    private Context mContext;
    /**
     * Two groups of flags: tools (text, stickers, background, plus the static brush and spray) and
     * background sources (gallery, wallpaper, gradient, color). Handlers set at most one flag per
     * group to true and then call setSelect(); when none is true, every indicator of that group is
     * hidden.
     */
    private boolean isSelectText = false, isSelectStickers = false, isSelectBackground = false,
            isBGGallery = false, isBGWallpaper = false, isBGGradient = false, isBGColor = false;

    /**
     * Request codes for the two-step background import: the gallery result leads to the crop
     * screen, whose result sets the background.
     */
    private static final int REQUEST_GALLERY = 10001;
    private static final int REQUEST_CROP = 10002;
    private ROX_NAME_ART_Helper helper;
    /**
     * Initial background image, taken from the second wallpaper asset in onCreate.
     */
    private Bitmap bitmap;

    /**
     * Static values shared across instances of this screen: default_color colors text,
     * image_default_color is the background fill and the brush dialog's starting color,
     * image_default_brush_color is the starting brush color, and font indexes fonts_list.
     */
    static int default_color = Color.BLACK, image_default_color = Color.BLACK,
            image_default_brush_color = Color.RED, font = 1;
    /**
     * Seek bar progress i maps to stroke MIN_STROKE_SIZE + i, so its 0..50 range gives strokes
     * 5..55.
     */
    private int MIN_STROKE_SIZE = 5, MAX_STROKE_SIZE = 50, STROKE_SIZE = MIN_STROKE_SIZE;

    private ImageView ivSelectText, ivSelectSpray, ivSelectStickers, ivSelectBackground, ivSelectBrush;
    /**
     * Interstitial ad, requested in onCreate and shown after a successful save.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar is hidden before the layout is set.
        super.onCreate(savedInstanceState);
        ROX_NAME_ART_DisplayHelper.hideStatusBar(this);
        setContentView(R.layout.rox_name_art_activity_calligraphy_edit);
        // Starts loading the interstitial at once; showFullScreenAD shows it only if loading has
        // finished by the time a save completes.
        initFullScreenAd();
        mContext = this;
        // Sets up the wake lock that onResume acquires and onPause releases, so it has to happen
        // before the first onResume.
        ROX_NAME_ART_DisplayHelper.setWakelock(mContext);
        helper = new ROX_NAME_ART_Helper(mContext);
        fonts_list = ROX_NAME_ART_AssetsHelper.listOfFiles(mContext, "sel_fonts");
        wallpaper_list = ROX_NAME_ART_AssetsHelper.listOfFiles(mContext, "background");
        sticker_list = ROX_NAME_ART_AssetsHelper.listOfFiles(mContext, "sticker");
        gradient_list = ROX_NAME_ART_AssetsHelper.listOfFiles(mContext, "gradient");
        spray_list = ROX_NAME_ART_AssetsHelper.listOfFiles(mContext, "spray");

        // Reads index 1, so the background asset folder must hold at least two files or this
        // throws IndexOutOfBoundsException.
        bitmap = ROX_NAME_ART_AssetsHelper.getBitmap(mContext, wallpaper_list.get(1));

        // ui() has to come first: uiDesign, myClickListener, setSelect and setAdapter all
        // dereference the views it binds.
        ui();
        uiDesign();
        myClickListener();
        // Every flag starts false, so this call hides all tool and background indicators.
        setSelect();

        setAdapter();

        imgBackMain.setImageBitmap(bitmap);

        // Square canvas: the save frame spans the full width and gets a height equal to the
        // display width, e.g. 1080 x 1080 px on a screen 1080 px wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROX_NAME_ART_DisplayHelper.getDisplayWidth(mContext));
        frame_save.setLayoutParams(params);

        // The drawing view gets the same square so strokes cover exactly the area that is saved.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROX_NAME_ART_DisplayHelper.getDisplayWidth(mContext));
        mDrawingView.setLayoutParams(params1);

        // Bar runs 0..50. Progress starts at 5, which the listener maps to stroke 5 + 5 = 10, the
        // stroke set in ui(); the listener is attached only afterwards, so this setProgress does
        // not reach onProgressChanged.
        sbSize.setMax(MAX_STROKE_SIZE);
        sbSize.setProgress(STROKE_SIZE);

        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress i becomes stroke 5 + i, e.g. progress 20 gives stroke 25, and the
                // drawing view is updated on every change while dragging.
                STROKE_SIZE = MIN_STROKE_SIZE + i;
                mDrawingView.setStroke(STROKE_SIZE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Default stickers are added once the frame is sized; removeBorder() then hides the
        // control handles of everything just added, so the screen opens with no sticker selected.
        addDefaultStickers();
        removeBorder();
    }

    /**
     * Seeds the canvas from the intent: an optional text sticker in the current font and color,
     * then four image stickers from the first four sticker assets, placed around the center. The
     * horizontal spread of the image stickers follows the measured text width.
     */
    private void addDefaultStickers() {
        // Text sticker height of 140 dp in pixels, also used for the vertical offsets of the image
        // stickers; at 480 dpi this is 420.
        int height = convertDpToPixel(140f, mContext);
        // Intent extra "text"; when it is missing or empty no text sticker is added and width
        // stays 0.
        String text = getIntent().getStringExtra("text");
        int width = 0;
        if (!TextUtils.isEmpty(text)) {

            // The static font index chooses the typeface, so it must lie inside fonts_list.
            final Typeface tf = Typeface.createFromAsset(mContext.getAssets(), fonts_list.get(font));
            final ROX_NAME_ART_StickerTextView textSticker = new ROX_NAME_ART_StickerTextView(mContext, onTouchSticker);
            textSticker.setText(text);
            textSticker.setTypeface(tf);
            textSticker.setColor(default_color);
            // Tapping the text sticker shows its control handles again after removeBorder() hid
            // them.
            textSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textSticker.setControlItemsHidden(false);
                }
            });

            // Measures the text at 140 px in the same typeface to size the sticker; the sticker is
            // the measured width plus 200 wide, so text measuring 600 gets an 800-pixel sticker.
            Paint paint = new Paint();
            paint.setTextSize(140f);
            paint.setTypeface(tf);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setShadowLayer(0, 0, 0, 0);

            Rect result = new Rect();
            paint.getTextBounds(text, 0, text.length(), result);
            width = result.width();
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(result.width() + 200, height);
            // With CENTER gravity, bottomMargin shifts the sticker 50 px up from the exact center.
            params1.gravity = Gravity.CENTER;
            params1.bottomMargin = 50;
            textSticker.setLayoutParams(params1);
            frame_save.addView(textSticker);
        }


        // Indices 0 to 3 are read, so the sticker asset folder must hold at least four files.
        Bitmap bitmap = ROX_NAME_ART_AssetsHelper.getBitmap(mContext, sticker_list.get(0));
        final ROX_NAME_ART_StickerImageView sticker = new ROX_NAME_ART_StickerImageView(mContext, onTouchSticker);
        sticker.setImageBitmap(bitmap);
        // Each image sticker is a 100 dp square, 300 px at 480 dpi.
        int mHeight = convertDpToPixel(100f, mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mHeight, mHeight);

        params.gravity = Gravity.CENTER;

        // Horizontal offset is half the text width, clamped to at least 100 and at most half the
        // display minus 100. On a 1080 px display the cap test is width/2 > 490: text 1200 wide
        // gives 440, text 600 gives 300, and text 150 wide or no text gives 100.
        if (width / 2 > ROX_NAME_ART_DisplayHelper.getDisplayWidth(mContext) / 2 - 50) {
            width = ROX_NAME_ART_DisplayHelper.getDisplayWidth(mContext) / 2 - 50 - 50;
        } else if (width / 2 < 100) {
            width = 100;
        } else {
            width = width / 2;
        }

        // Under CENTER gravity, leftMargin moves this sticker right of center by width; the next
        // one uses rightMargin to mirror it left, so the pair flanks the text.
        params.leftMargin = width;
        // bottomMargin raises this pair above center by height/2 + 10, 220 px at 480 dpi; the last
        // pair uses topMargin height/2 - 50, 160 px, to sit below the text.
        params.bottomMargin = height / 2 + 10;
        sticker.setLayoutParams(params);
        frame_save.addView(sticker);

        Bitmap bitmap1 = ROX_NAME_ART_AssetsHelper.getBitmap(mContext, sticker_list.get(1));
        final ROX_NAME_ART_StickerImageView sticker1 = new ROX_NAME_ART_StickerImageView(mContext, onTouchSticker);
        sticker1.setImageBitmap(bitmap1);
        FrameLayout.LayoutParams params11 = new FrameLayout.LayoutParams(mHeight, mHeight);
        params11.gravity = Gravity.CENTER;
        params11.rightMargin = width;
        params11.bottomMargin = height / 2 + 10;
        sticker1.setLayoutParams(params11);
        frame_save.addView(sticker1);

        Bitmap bitmap11 = ROX_NAME_ART_AssetsHelper.getBitmap(mContext, sticker_list.get(2));
        final ROX_NAME_ART_StickerImageView sticker11 = new ROX_NAME_ART_StickerImageView(mContext, onTouchSticker);
        sticker11.setImageBitmap(bitmap11);
        FrameLayout.LayoutParams params111 = new FrameLayout.LayoutParams(mHeight, mHeight);
        params111.gravity = Gravity.CENTER;
        params111.leftMargin = width;
        params111.topMargin = height / 2 - 50;
        sticker11.setLayoutParams(params111);
        frame_save.addView(sticker11);

        Bitmap bitmap111 = ROX_NAME_ART_AssetsHelper.getBitmap(mContext, sticker_list.get(3));
        final ROX_NAME_ART_StickerImageView sticker111 = new ROX_NAME_ART_StickerImageView(mContext, onTouchSticker);
        sticker111.setImageBitmap(bitmap111);
        FrameLayout.LayoutParams params1111 = new FrameLayout.LayoutParams(mHeight, mHeight);
        params1111.gravity = Gravity.CENTER;
        params1111.rightMargin = width;
        params1111.topMargin = height / 2 - 50;
        sticker111.setLayoutParams(params1111);
        frame_save.addView(sticker111);
    }

    /**
     * Touch callback handed to every sticker created on this screen; it does nothing.
     */
    private static ROX_NAME_ART_StickerView.OnTouchSticker onTouchSticker = new ROX_NAME_ART_StickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
        }
    };

    /**
     * Converts dp to pixels with densityDpi / 160 and truncates, e.g. 100 dp at 420 dpi: 100 *
     * 2.625 = 262.5, returned as 262.
     */
    private static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    /**
     * Connects each horizontal list to its asset list; every callback looks the tapped position up
     * in the list its adapter was built from, so list and adapter must stay in step.
     */
    private void setAdapter() {
        wallpaperAdapter = new ROX_NAME_ART_BackgroundAdapter(mContext, wallpaper_list, new ROX_NAME_ART_RVClickListener() {
            @Override
            public void onItemClick(int position) {
                // Replaces the background bitmap; a color set earlier through imagecolorpicker
                // stays on the view behind it.
                Bitmap bitmap = ROX_NAME_ART_AssetsHelper.getBitmap(mContext, wallpaper_list.get(position));
                imgBackMain.setImageBitmap(bitmap);
            }
        });
        rvBackground.setAdapter(wallpaperAdapter);

        gradientAdapter = new ROX_NAME_ART_GradientAdapter(mContext, gradient_list, new ROX_NAME_ART_RVClickListener() {
            @Override
            public void onItemClick(int position) {
                // Gradients are asset bitmaps too and replace the background the same way as
                // wallpapers.
                Bitmap bitmap = ROX_NAME_ART_AssetsHelper.getBitmap(mContext, gradient_list.get(position));
                imgBackMain.setImageBitmap(bitmap);
            }
        });
        rvGradient.setAdapter(gradientAdapter);


        stickerAdapter = new ROX_NAME_ART_StickerAdapter(mContext, sticker_list, false, new ROX_NAME_ART_RVClickListener() {
            @Override
            public void onItemClick(int position) {
                Bitmap bitmap = ROX_NAME_ART_AssetsHelper.getBitmap(mContext, sticker_list.get(position));
                // Each tap adds a new image sticker on top of the frame; no layout params are set
                // here, so size and position come from the sticker view or the frame's defaults.
                final ROX_NAME_ART_StickerImageView sticker = new ROX_NAME_ART_StickerImageView(mContext, onTouchSticker);
                sticker.setImageBitmap(bitmap);
                frame_save.addView(sticker);
            }
        });
        rvStickers.setAdapter(stickerAdapter);


        sprayAdapter = new ROX_NAME_ART_SprayAdapter(mContext, spray_list, false, new ROX_NAME_ART_RVClickListener() {
            @Override
            public void onItemClick(int position) {
                Bitmap bitmap = ROX_NAME_ART_AssetsHelper.getBitmap(mContext, spray_list.get(position));
                // Spray taps add no view; they give the drawing view the bitmap it stamps while
                // spray mode is on.
                mDrawingView.setSticker(bitmap);
            }
        });
        rvSpray.setAdapter(sprayAdapter);


    }

    /**
     * Turns the flags into indicator visibility in two independent groups. In each group the first
     * true flag in the chain wins: text, background, stickers, spray, brush for tools; gallery,
     * wallpaper, gradient, color for sources. If isSelectText and isSelectBrush were both true,
     * only the text indicator would show.
     */
    private void setSelect() {
        if (isSelectText) {
            ivSelectText.setVisibility(View.VISIBLE);
            ivSelectBackground.setVisibility(View.GONE);
            ivSelectStickers.setVisibility(View.GONE);
            ivSelectSpray.setVisibility(View.GONE);
            ivSelectBrush.setVisibility(View.GONE);
        } else if (isSelectBackground) {
            ivSelectText.setVisibility(View.GONE);
            ivSelectBackground.setVisibility(View.VISIBLE);
            ivSelectStickers.setVisibility(View.GONE);
            ivSelectSpray.setVisibility(View.GONE);
            ivSelectBrush.setVisibility(View.GONE);
        } else if (isSelectStickers) {
            ivSelectText.setVisibility(View.GONE);
            ivSelectBackground.setVisibility(View.GONE);
            ivSelectStickers.setVisibility(View.VISIBLE);
            ivSelectSpray.setVisibility(View.GONE);
            ivSelectBrush.setVisibility(View.GONE);
        } else if (isSelectSpray) {
            ivSelectText.setVisibility(View.GONE);
            ivSelectBackground.setVisibility(View.GONE);
            ivSelectStickers.setVisibility(View.GONE);
            ivSelectSpray.setVisibility(View.VISIBLE);
            ivSelectBrush.setVisibility(View.GONE);
        } else if (isSelectBrush) {
            ivSelectText.setVisibility(View.GONE);
            ivSelectBackground.setVisibility(View.GONE);
            ivSelectStickers.setVisibility(View.GONE);
            ivSelectSpray.setVisibility(View.GONE);
            ivSelectBrush.setVisibility(View.VISIBLE);
        } else {
            ivSelectText.setVisibility(View.GONE);
            ivSelectBackground.setVisibility(View.GONE);
            ivSelectStickers.setVisibility(View.GONE);
            ivSelectSpray.setVisibility(View.GONE);
            ivSelectBrush.setVisibility(View.GONE);
        }

        // ivBGSelectBack has no flag of its own and is set GONE in every branch.
        if (isBGGallery) {
            ivBGSelectGallery.setVisibility(View.VISIBLE);
            ivBGSelectWallpaper.setVisibility(View.GONE);
            ivBGSelectGradient.setVisibility(View.GONE);
            ivBGSelectBgColor.setVisibility(View.GONE);
            ivBGSelectBack.setVisibility(View.GONE);
        } else if (isBGWallpaper) {
            ivBGSelectGallery.setVisibility(View.GONE);
            ivBGSelectWallpaper.setVisibility(View.VISIBLE);
            ivBGSelectGradient.setVisibility(View.GONE);
            ivBGSelectBgColor.setVisibility(View.GONE);
            ivBGSelectBack.setVisibility(View.GONE);
        } else if (isBGGradient) {
            ivBGSelectGallery.setVisibility(View.GONE);
            ivBGSelectWallpaper.setVisibility(View.GONE);
            ivBGSelectGradient.setVisibility(View.VISIBLE);
            ivBGSelectBgColor.setVisibility(View.GONE);
            ivBGSelectBack.setVisibility(View.GONE);
        } else if (isBGColor) {
            ivBGSelectGallery.setVisibility(View.GONE);
            ivBGSelectWallpaper.setVisibility(View.GONE);
            ivBGSelectGradient.setVisibility(View.GONE);
            ivBGSelectBgColor.setVisibility(View.VISIBLE);
            ivBGSelectBack.setVisibility(View.GONE);
        } else {
            ivBGSelectGallery.setVisibility(View.GONE);
            ivBGSelectWallpaper.setVisibility(View.GONE);
            ivBGSelectGradient.setVisibility(View.GONE);
            ivBGSelectBgColor.setVisibility(View.GONE);
            ivBGSelectBack.setVisibility(View.GONE);
        }

    }

    /**
     * Sizes panels, tool buttons and indicators through ROX_NAME_ART_UiHelper with fixed numbers
     * in the helper's argument order; it reads views bound by ui(), so it must run after it.
     */
    private void uiDesign() {
        ROX_NAME_ART_UiHelper.setHeight(mContext, relative_top_panel, 140);
        ROX_NAME_ART_UiHelper.setHeight(mContext, linearBottom, 150);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivAddText, 196, 109);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivBackground, 196, 109);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivStickers, 196, 109);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivSpray, 196, 109);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivBrush, 196, 109);

        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivSelectText, 38, 33);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivSelectBackground, 38, 33);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivSelectStickers, 38, 33);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivSelectSpray, 38, 33);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivSelectBrush, 38, 33);

        ROX_NAME_ART_UiHelper.setPaddingTop(mContext, ivSelectText, -3);
        ROX_NAME_ART_UiHelper.setPaddingTop(mContext, ivSelectBackground, -3);
        ROX_NAME_ART_UiHelper.setPaddingTop(mContext, ivSelectStickers, -3);
        ROX_NAME_ART_UiHelper.setPaddingTop(mContext, ivSelectSpray, -3);
        ROX_NAME_ART_UiHelper.setPaddingTop(mContext, ivSelectBrush, -3);

        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivBGSelectGradient, 38, 33);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivBGSelectBgColor, 38, 33);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivBGSelectBack, 38, 33);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivBGSelectWallpaper, 38, 33);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivBGSelectGallery, 38, 33);

        ROX_NAME_ART_UiHelper.setPaddingTop(mContext, ivBGSelectGradient, -3);
        ROX_NAME_ART_UiHelper.setPaddingTop(mContext, ivBGSelectBgColor, -3);
        ROX_NAME_ART_UiHelper.setPaddingTop(mContext, ivBGSelectBack, -3);
        ROX_NAME_ART_UiHelper.setPaddingTop(mContext, ivBGSelectWallpaper, -3);
        ROX_NAME_ART_UiHelper.setPaddingTop(mContext, ivBGSelectGallery, -3);

        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivBGGallery, 169, 110);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivBGWallpaper, 169, 110);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivBGGradient, 169, 110);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivBGBgColor, 169, 110);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivBGBack, 169, 110);

        // Spray and brush bottom panels get the same panel height and button sizes.
        ROX_NAME_ART_UiHelper.setHeight(mContext, linearBottomSpray, 380);
        ROX_NAME_ART_UiHelper.setHeight(mContext, linearSprayTop, 136);
        ROX_NAME_ART_UiHelper.setHeight(mContext, rvSpray, 169);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivSprayRedo, 93, 136);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivSprayUndo, 93, 136);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivSprayBack, 93, 136);

        ROX_NAME_ART_UiHelper.setHeight(mContext, linearBottomBrush, 380);
        ROX_NAME_ART_UiHelper.setHeight(mContext, linear_brush_1, 136);
        ROX_NAME_ART_UiHelper.setHeight(mContext, linear_brush_2, 140);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivRedo, 93, 136);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivUndo, 93, 136);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivBrushColor, 93, 136);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivBrushBack, 93, 136);

        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivMinus, 65, 65);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivPlus, 65, 65);

    }


    /**
     * Wires every control. Tool buttons follow one pattern: set one tool flag, call setSelect(),
     * swap linear_main_control for the tool's panel, and turn the drawing view's mode on; each
     * back button reverses this. onBackPressed repeats the same exits, so a change to one path
     * needs the matching change in the other.
     */
    private void myClickListener() {

        ivSprayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_main_control.setVisibility(View.VISIBLE);
                linearBottomSpray.setVisibility(View.GONE);

                isSelectText = false;
                isSelectBackground = false;
                isSelectStickers = false;
                isSelectSpray = false;
                isSelectBrush = false;
                setSelect();
                // Leaves spray mode, pairing with setSticker(true) in the ivSpray handler.
                mDrawingView.setSticker(false);
            }
        });

        ivSprayRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spray panel's redo and undo call the sticker variants on the drawing view;
                // the brush panel below calls the line variants.
                mDrawingView.redoSticker();
            }
        });

        ivSprayUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawingView.undoSticker();
            }
        });

        ivBrushBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_main_control.setVisibility(View.VISIBLE);
                linearBottomBrush.setVisibility(View.GONE);

                isSelectText = false;
                isSelectBackground = false;
                isSelectStickers = false;
                isSelectSpray = false;
                isSelectBrush = false;
                setSelect();
                // Leaves line mode, pairing with setLine(true) in the ivBrush handler.
                mDrawingView.setLine(false);
            }
        });

        ivUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawingView.undoLine();
            }
        });

        ivRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawingView.redoLine();
            }
        });

        ivBrushColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on image_default_color; the chosen color is applied to the
                // drawing view only and no field keeps it, so the next dialog opens on
                // image_default_color again.
                new ROX_NAME_ART_ColorDialog(mContext, false, image_default_color, new ROX_NAME_ART_ColorDialog.OnColorDialogListener() {
                    @Override
                    public void onCancel(ROX_NAME_ART_ColorDialog dialog) {

                    }

                    @Override
                    public void onOk(ROX_NAME_ART_ColorDialog dialog, int color) {
                        mDrawingView.setColor(color);
                    }
                }).show();
            }
        });

        // Leaves the background panel: clears source and tool flags, hides both lists and restores
        // the header drawable that ivBackground swapped out.
        ivBGBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBGGallery = false;
                isBGWallpaper = false;
                isBGGradient = false;
                isBGColor = false;
                isSelectText = false;
                isSelectSpray = false;
                isSelectStickers = false;
                isSelectBackground = false;
                setSelect();
                linear_gallery.setVisibility(View.GONE);
                linear_main_control.setVisibility(View.VISIBLE);
                rvBackground.setVisibility(View.GONE);
                rvGradient.setVisibility(View.GONE);
                relative_top_panel.setBackgroundResource(R.drawable.header_bg_edit);
            }
        });

        ivBGGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvBackground.setVisibility(View.GONE);
                rvGradient.setVisibility(View.GONE);
                isBGGallery = true;
                isBGWallpaper = false;
                isBGGradient = false;
                isBGColor = false;
                setSelect();
                // Only launches the picker; the result arrives in onActivityResult under
                // REQUEST_GALLERY, which clears isBGGallery again on cancel or failure.
                helper.openGallery(REQUEST_GALLERY);
            }
        });

        ivBGWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle: a first tap shows wallpapers and hides gradients; a tap while the list
                // is visible hides it and clears all source flags so no indicator stays lit.
                if (rvBackground.getVisibility() == View.GONE) {
                    isBGGallery = false;
                    isBGWallpaper = true;
                    isBGGradient = false;
                    isBGColor = false;
                    setSelect();
                    rvGradient.setVisibility(View.GONE);
                    rvBackground.setVisibility(View.VISIBLE);
                } else {
                    isBGGallery = false;
                    isBGWallpaper = false;
                    isBGGradient = false;
                    isBGColor = false;
                    setSelect();
                    rvBackground.setVisibility(View.GONE);
                }
            }
        });

        ivBGGradient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as wallpapers, for the gradient list, hiding the wallpaper list when
                // it opens.
                if (rvGradient.getVisibility() == View.GONE) {
                    isBGGallery = false;
                    isBGWallpaper = false;
                    isBGGradient = true;
                    isBGColor = false;
                    setSelect();
                    rvGradient.setVisibility(View.VISIBLE);
                    rvBackground.setVisibility(View.GONE);
                } else {
                    isBGGallery = false;
                    isBGWallpaper = false;
                    isBGGradient = false;
                    isBGColor = false;
                    setSelect();
                    rvGradient.setVisibility(View.GONE);
                }
            }
        });

        ivBGBgColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lists are hidden because a flat color replaces any bitmap background.
                rvBackground.setVisibility(View.GONE);
                rvGradient.setVisibility(View.GONE);
                isBGGallery = false;
                isBGWallpaper = false;
                isBGGradient = false;
                isBGColor = true;
                setSelect();
                imagecolorpicker();
            }
        });

        ivAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the text dialog; the text indicator stays lit until the dialog's close or
                // done button clears the flags.
                openDialog();
                rvStickers.setVisibility(View.GONE);

                isSelectText = true;
                isSelectBackground = false;
                isSelectStickers = false;
                isSelectSpray = false;
                isSelectBrush = false;
                setSelect();

            }
        });

        ivBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvStickers.setVisibility(View.GONE);
                // Swaps the header drawable and replaces the main controls with the
                // background-source row; ivBGBack and onBackPressed undo both.
                relative_top_panel.setBackgroundResource(R.drawable.bg_header_bg);
                linear_gallery.setVisibility(View.VISIBLE);
                linear_main_control.setVisibility(View.GONE);

                isSelectText = false;
                isSelectBackground = true;
                isSelectStickers = false;
                isSelectSpray = false;
                isSelectBrush = false;
                setSelect();
            }
        });

        ivStickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wallpaper list is hidden first, then the sticker list toggles; a second tap
                // hides it and clears the tool flags.
                rvBackground.setVisibility(View.GONE);
                if (rvStickers.getVisibility() == View.GONE) {
                    isSelectText = false;
                    isSelectBackground = false;
                    isSelectStickers = true;
                    isSelectSpray = false;
                    isSelectBrush = false;
                    setSelect();
                    rvStickers.setVisibility(View.VISIBLE);
                } else {
                    isSelectText = false;
                    isSelectBackground = false;
                    isSelectStickers = false;
                    isSelectSpray = false;
                    isSelectBrush = false;
                    setSelect();
                    rvStickers.setVisibility(View.GONE);
                }
            }
        });

        ivSpray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvStickers.setVisibility(View.GONE);
                linear_main_control.setVisibility(View.GONE);
                linearBottomSpray.setVisibility(View.VISIBLE);

                isSelectText = false;
                isSelectBackground = false;
                isSelectStickers = false;
                isSelectSpray = true;
                isSelectBrush = false;
                setSelect();
                // Spray mode on; the drawing view uses the bitmap last picked in rvSpray.
                mDrawingView.setSticker(true);
            }
        });

        ivBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvStickers.setVisibility(View.GONE);
                linear_main_control.setVisibility(View.GONE);
                linearBottomBrush.setVisibility(View.VISIBLE);

                isSelectText = false;
                isSelectBackground = false;
                isSelectStickers = false;
                isSelectSpray = false;
                isSelectBrush = true;
                setSelect();
                // Line mode on, using the color and stroke already given to the drawing view.
                mDrawingView.setLine(true);
            }
        });

        // Tapping the background or the drawing view hides every sticker's handles, which acts as
        // deselecting all stickers.
        imgBackMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeBorder();
            }
        });

        mDrawingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeBorder();
            }
        });

        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new SaveTask on each tap, since an AsyncTask instance can be executed only
                // once.
                new SaveTask().execute();

            }
        });


    }

    /**
     * Hides the control handles of every image and text sticker in the save frame; other children
     * such as the background image and drawing view are skipped. It is static and depends on
     * frame_save having been bound by ui().
     */
    public static void removeBorder(){
        for (int i = 0; i < frame_save.getChildCount(); i++) {
            if ((frame_save.getChildAt(i) instanceof ROX_NAME_ART_StickerImageView))
                ((ROX_NAME_ART_StickerImageView) frame_save.getChildAt(i)).setControlItemsHidden(true);
            if ((frame_save.getChildAt(i) instanceof ROX_NAME_ART_StickerTextView))
                ((ROX_NAME_ART_StickerTextView) frame_save.getChildAt(i)).setControlItemsHidden(true);
        }
    }
    /**
     * Flattens the canvas to a PNG in the app output folder, then passes the file path through the
     * interstitial to the preview screen.
     */
    public class SaveTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled inside the posted runnable and read by onPostExecute.
         */
        Bitmap bitmap;
        String imagePath;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Handles are hidden before the capture so they do not appear in the saved image.
            removeBorder();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Progress display, view capture, path building and the write are posted to the UI
                // thread with runOnUiThread; doInBackground waits for them and returns true once
                // they are done, or false when an exception thrown there reaches the catch below.
                FutureTask<Void> save = new FutureTask<>(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                        bitmap = ROX_NAME_ART_BitmapHelper.getBitmap(frame_save);
                        String path = ROX_NAME_ART_AppHelper.getOutputPath(mContext);
                        // Name is the app name, an underscore, the current time in milliseconds
                        // and .png, so each save gets a new file unless two happen in the same
                        // millisecond.
                        String name = ROX_NAME_ART_AppHelper.getAppName(mContext) + "_" + System.currentTimeMillis() + ".png";
                        imagePath = path + File.separator + name;
                        ROX_NAME_ART_BitmapHelper.saveImage(mContext, bitmap, path, name);
                    }
                }, null);
                runOnUiThread(save);
                save.get();
                return true;
            } catch (Exception e) {
                Log.e("SAVE_ERROR", e.toString());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSaved) {
            super.onPostExecute(isSaved);
            progressBar.setVisibility(View.GONE);
            // On success the ad, if loaded, comes before the preview screen; otherwise a failure
            // toast is shown and the editor stays open.
            if (isSaved) {
                showFullScreenAD(imagePath);
            } else {
                Toast.makeText(mContext, "Operation Failed..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the text-entry dialog, prefilled with the last text and set in default_color and the
     * current font. Done stores the text and adds a text sticker when it is not empty; color and
     * select open the color picker and the font list, which write the static default_color and
     * font that addText later reads.
     */
    public void openDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rox_name_art_text_dialog);


        final EditText editAddText = dialog.findViewById(R.id.edtText);
        // Prefills from the static writeText so a reopened dialog shows the last confirmed text.
        if (!TextUtils.isEmpty(writeText)) {
            editAddText.setText(writeText);
        }

        LinearLayout linear_main = dialog.findViewById(R.id.linear_main);
        LinearLayout linear_font = dialog.findViewById(R.id.linear_font);
        LinearLayout linear_edit = dialog.findViewById(R.id.linear_edit);
        ImageView select = dialog.findViewById(R.id.btnSelect);
        ImageView close = dialog.findViewById(R.id.btnClose);
        ImageView color = dialog.findViewById(R.id.btnColor);
        ImageView done = dialog.findViewById(R.id.btnDone);

        // Sizes the dialog and its buttons through ROX_NAME_ART_UiHelper with fixed numbers.
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, linear_main, 842, 729);
        ROX_NAME_ART_UiHelper.setMargins(mContext, editAddText, 30, 50, 30, 0);
        ROX_NAME_ART_UiHelper.setMarginTop(mContext, linear_edit, 150);
        ROX_NAME_ART_UiHelper.setMarginTop(mContext, linear_font, 70);

        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, close, 120, 120);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, select, 310, 100);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, color, 310, 100);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, done, 470, 110);

        ROX_NAME_ART_UiHelper.setMarginTop(mContext, done, 60);

        editAddText.setTextColor(default_color);

        // Replaces the dialog's default window background with a transparent one.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.show();
        // Made non-cancelable after show, so back presses and outside taps do nothing; only close
        // or done dismiss it.
        dialog.setCancelable(false);

        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), fonts_list.get(font));
        editAddText.setTypeface(tf);

        // Close discards the edit: it leaves writeText unchanged and only clears the tool flags.
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.cancel();
                isSelectText = false;
                isSelectSpray = false;
                isSelectStickers = false;
                isSelectBackground = false;
                setSelect();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Stored even when empty, so an empty entry also clears the prefill for the next
                // opening.
                writeText = editAddText.getText().toString();
                if (!TextUtils.isEmpty(writeText)) {
                    // Uses the static font, which the font list below may have changed while the
                    // dialog was open.
                    addText(writeText, font);
                } else {
                    Toast.makeText(mContext, R.string.please_write, Toast.LENGTH_SHORT).show();
                }
                // The dialog closes and the flags clear in both branches, including after the
                // empty-text toast.
                dialog.cancel();
                isSelectText = false;
                isSelectSpray = false;
                isSelectStickers = false;
                isSelectBackground = false;
                setSelect();
            }
        });

        color.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The picker recolors this edit field and stores the color for the next text
                // sticker.
                colorpicker(editAddText);
            }
        });

        select.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Nested font dialog; its local dialog, linear_main and close shadow the outer
                // ones, so inside this listener those names mean the font dialog's views.
                final Dialog dialog = new Dialog(mContext);
                dialog.setCancelable(true);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.rox_name_art_font_menu);
                LinearLayout linear_main = dialog.findViewById(R.id.linear_main);
                ListView list_fonts_list = dialog.findViewById(R.id.list_font);
                ImageView close = dialog.findViewById(R.id.btnClose);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

                ROX_NAME_ART_UiHelper.setHeightWidth(mContext, close, 120, 120);
                ROX_NAME_ART_UiHelper.setHeightWidth(mContext, linear_main, 900, 1310);

                ROX_NAME_ART_UiHelper.setMarginTop(mContext, list_fonts_list, 125);

                dialog.show();
                dialog.setCancelable(false);

                ROX_NAME_ART_FontsAdapter adapter = new ROX_NAME_ART_FontsAdapter(mContext, fonts_list);
                list_fonts_list.setAdapter(adapter);

                list_fonts_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen position becomes the static font used by the next addText and
                        // by addDefaultStickers the next time this screen opens.
                        font = position;

                        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), fonts_list.get(font));
                        // The edit field previews the new typeface at once; the font list dialog
                        // closes while the text dialog stays open.
                        editAddText.setTypeface(tf);
                        dialog.dismiss();

                    }
                });

                // if button is clicked, close the custom dialog
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });
    }

    /**
     * Builds a text sticker in the font at pos and the current default_color and adds it to the
     * save frame. Its width is the text measured at 120 px in that typeface plus 200, e.g. a
     * measured 500 gives 700; height and gravity are left to the sticker's own layout params.
     */
    private void addText(String text, int pos) {
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), fonts_list.get(pos));
        final ROX_NAME_ART_StickerTextView textSticker = new ROX_NAME_ART_StickerTextView(mContext,onTouchSticker);
        textSticker.setText(text);
        textSticker.setTypeface(tf);
        textSticker.setColor(default_color);
        // Tapping the sticker shows its control handles after removeBorder() hid them.
        textSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textSticker.setControlItemsHidden(false);
            }
        });

        Paint paint = new Paint();
        paint.setTextSize(120f);
        paint.setTypeface(tf);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);

        Rect result = new Rect();
        paint.getTextBounds(text, 0, text.length(), result);
        Log.i("Text dimensions", "Width: " + result.width());
        textSticker.getLayoutParams().width = result.width()+200;

        frame_save.addView(textSticker);
    }

    /**
     * On OK stores the color in the static default_color, which colors the edit field now and
     * every later text sticker; cancel changes nothing.
     */
    public void colorpicker(final EditText editAddText) {
        new ROX_NAME_ART_ColorDialog(mContext, false, default_color, new ROX_NAME_ART_ColorDialog.OnColorDialogListener() {
            @Override
            public void onCancel(ROX_NAME_ART_ColorDialog dialog) {
            }

            @Override
            public void onOk(ROX_NAME_ART_ColorDialog dialog, int color) {
                default_color = color;
                editAddText.setTextColor(default_color);
                editAddText.setHintTextColor(default_color);
            }
        }).show();
    }

    /**
     * On OK stores the fill color, clears the image bitmap because the ImageView draws it over its
     * background, and then paints the view's background with the color.
     */
    public void imagecolorpicker() {
        new ROX_NAME_ART_ColorDialog(mContext, true, image_default_color, new ROX_NAME_ART_ColorDialog.OnColorDialogListener() {
            @Override
            public void onCancel(ROX_NAME_ART_ColorDialog dialog) {
            }

            @Override
            public void onOk(ROX_NAME_ART_ColorDialog dialog, int color) {
                image_default_color = color;
                imgBackMain.setImageBitmap(null);
                imgBackMain.setBackgroundColor(image_default_color);
            }
        }).show();
    }

    /**
     * Binds every view and prepares the drawing view and lists; onCreate calls it right after
     * setContentView and before anything that touches views.
     */
    private void ui() {

        relative_top_panel = findViewById(R.id.relative_top_panel);
        ivSave = findViewById(R.id.iv_save);

        imgBackMain = findViewById(R.id.imgBackMain);
        rvBackground = findViewById(R.id.rv_background);
        rvStickers = findViewById(R.id.rv_stickers);
        rvGradient = findViewById(R.id.rv_gradient);
        rvColor = findViewById(R.id.rv_color);

        // The view with id relative_main_panel becomes frame_save, the container that is saved.
        frame_save = findViewById(R.id.relative_main_panel);

        ivAddText = findViewById(R.id.iv_add_text);
        // Field names and ids differ here: ivSpray is bound to iv_text_size, ivStickers to
        // iv_text_style and ivBackground to iv_text_bg.
        ivSpray = findViewById(R.id.iv_text_size);
        ivStickers = findViewById(R.id.iv_text_style);
        ivBackground = findViewById(R.id.iv_text_bg);
        ivBrush = findViewById(R.id.iv_brush);

        sbSize = findViewById(R.id.sb_size);

        linearBottom = findViewById(R.id.linear_bottom_layout);
        linear_main_control = findViewById(R.id.linear_main_control);
        linear_gallery = findViewById(R.id.linear_gallery);

        linear_brush_1 = findViewById(R.id.linear_brush_1);
        linear_brush_2 = findViewById(R.id.linear_brush_2);

        ivSelectText = findViewById(R.id.iv_select_text);
        // Indicator ids follow the same pattern: spray uses iv_select_size, stickers
        // iv_select_style and background iv_select_effect.
        ivSelectSpray = findViewById(R.id.iv_select_size);
        ivSelectStickers = findViewById(R.id.iv_select_style);
        ivSelectBackground = findViewById(R.id.iv_select_effect);
        ivSelectBrush = findViewById(R.id.iv_select_brush);

        progressBar = findViewById(R.id.progressBar);

        ivBGSelectGallery = findViewById(R.id.iv_select_gallery);
        ivBGSelectWallpaper = findViewById(R.id.iv_select_wallpaper);
        ivBGSelectGradient = findViewById(R.id.iv_select_gradient);
        ivBGSelectBgColor = findViewById(R.id.iv_select_bg_color);
        ivBGSelectBack = findViewById(R.id.iv_select_back);

        ivBGGallery = findViewById(R.id.iv_gallery);
        ivBGWallpaper = findViewById(R.id.iv_wallpaper);
        ivBGGradient = findViewById(R.id.iv_gradient);
        ivBGBgColor = findViewById(R.id.iv_bg_color);
        ivBGBack = findViewById(R.id.iv_back);

        mDrawingView = findViewById(R.id.drawing_view);
        // Brush starts red with stroke 5 + 5 = 10, matching the seek bar's starting progress of 5
        // set in onCreate.
        mDrawingView.setColor(image_default_brush_color);
        mDrawingView.setStroke(STROKE_SIZE + MIN_STROKE_SIZE);


        linearBottomBrush = findViewById(R.id.linear_bottom_brush);
        ivRedo = findViewById(R.id.iv_redo);
        ivUndo = findViewById(R.id.iv_undo);
        ivBrushColor = findViewById(R.id.iv_color);
        ivBrushBack = findViewById(R.id.iv_brush_back);
        ivMinus = findViewById(R.id.iv_minus);
        ivPlus = findViewById(R.id.iv_plus);

        linearBottomSpray = findViewById(R.id.linear_bottom_spray);
        linearSprayTop = findViewById(R.id.linear_spray_top);
        ivSprayRedo = findViewById(R.id.iv_spray_redo);
        ivSprayUndo = findViewById(R.id.iv_spray_undo);
        ivSprayBack = findViewById(R.id.iv_spray_back);
        rvSpray = findViewById(R.id.rv_spray);


        // Each RecyclerView gets its own horizontal LayoutManager, since one LayoutManager
        // instance can be attached to only one list.
        rvBackground.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        rvStickers.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        rvColor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        rvGradient.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        rvSpray.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Routes a view click through onBackPressed, so it closes an open tool panel before the screen
     * itself is left.
     */
    public void onBack(View view) {
        onBackPressed();
    }

    /**
     * Two-step background import: the gallery result decodes the chosen file into the shared
     * ROX_NAME_ART_Constant.bitmap and starts the crop screen; the crop result then shows that
     * shared bitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any crop result code: the gallery indicator is cleared and whatever
        // ROX_NAME_ART_Constant.bitmap holds at that point is shown.
        if (requestCode == REQUEST_CROP) {
            isBGGallery = false;
            isBGWallpaper = false;
            isBGGradient = false;
            isBGColor = false;
            setSelect();
            imgBackMain.setImageBitmap(ROX_NAME_ART_Constant.bitmap);
        }

        if (requestCode == REQUEST_GALLERY) {
            if (resultCode == RESULT_OK) {
                // The content Uri is turned into a file path by the helper, and that file is
                // decoded into the shared bitmap the crop screen works on.
                Uri selectedImage = data.getData();
                String picturePath = helper.getRealImagePathFromURI(selectedImage);
                ROX_NAME_ART_Constant.bitmap = BitmapFactory.decodeFile(picturePath);
                cropImage();
            } else if (resultCode == RESULT_CANCELED) {
                isBGGallery = false;
                isBGWallpaper = false;
                isBGGradient = false;
                isBGColor = false;
                setSelect();
                Toast.makeText(mContext, "Cancelled image load", Toast.LENGTH_SHORT).show();
            } else {
                isBGGallery = false;
                isBGWallpaper = false;
                isBGGradient = false;
                isBGColor = false;
                setSelect();
                Toast.makeText(mContext, "Sorry! Failed to load image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts the crop screen with no extras; the image travels through
     * ROX_NAME_ART_Constant.bitmap and the result returns under REQUEST_CROP.
     */
    public void cropImage() {
        Intent intent = new Intent(mContext, ROX_NAME_ART_CropImageActivity.class);
        startActivityForResult(intent, REQUEST_CROP);
    }


    /**
     * Back closes the innermost open panel in this order: brush panel, background row, sticker
     * list, spray panel; the screen finishes only when none is open. Each branch mirrors the
     * matching back button in myClickListener, including turning the drawing view's mode off.
     */
    @Override
    public void onBackPressed() {
        if (linearBottomBrush.getVisibility() == View.VISIBLE) {
            linear_main_control.setVisibility(View.VISIBLE);
            linearBottomBrush.setVisibility(View.GONE);

            isSelectText = false;
            isSelectBackground = false;
            isSelectStickers = false;
            isSelectSpray = false;
            isSelectBrush = false;
            mDrawingView.setLine(false);
            setSelect();
        } else if (linear_gallery.getVisibility() == View.VISIBLE) {
            isBGGallery = false;
            isBGWallpaper = false;
            isBGGradient = false;
            isBGColor = false;
            isSelectText = false;
            isSelectSpray = false;
            isSelectStickers = false;
            isSelectBackground = false;
            setSelect();
            linear_gallery.setVisibility(View.GONE);
            linear_main_control.setVisibility(View.VISIBLE);
            rvBackground.setVisibility(View.GONE);
            rvGradient.setVisibility(View.GONE);
            relative_top_panel.setBackgroundResource(R.drawable.header_bg_edit);
        } else if (rvStickers.getVisibility() == View.VISIBLE) {
            isSelectText = false;
            isSelectBackground = false;
            isSelectStickers = false;
            isSelectSpray = false;
            isSelectBrush = false;
            setSelect();
            rvStickers.setVisibility(View.GONE);
        } else if (linearBottomSpray.getVisibility() == View.VISIBLE) {
            linear_main_control.setVisibility(View.VISIBLE);
            linearBottomSpray.setVisibility(View.GONE);
            isSelectText = false;
            isSelectBackground = false;
            isSelectStickers = false;
            isSelectSpray = false;
            isSelectBrush = false;
            mDrawingView.setSticker(false);
            setSelect();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Acquire on resume and release on pause keep the wake lock held only between those two
     * callbacks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ROX_NAME_ART_DisplayHelper.acquireWakelock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ROX_NAME_ART_DisplayHelper.releaseWakelock();
    }

    /**
     * Builds the interstitial with the ad unit id from resources and sends one request;
     * showFullScreenAD checks isLoaded() before showing it.
     */
    private void initFullScreenAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_ad_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Ends the editor: shows a toast, opens the preview with the saved path under the extra
     * "path", and finishes so back from the preview does not return here.
     */
    private void doNext(String imagePath) {
        Toast.makeText(mContext, R.string.img_saved, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(mContext, ROX_NAME_ART_PreviewActivity.class);
        intent.putExtra("path", imagePath);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the interstitial only if it has already loaded, and passes the saved path on in
     * onAdClosed so the preview opens after the ad is dismissed; when no ad is ready the preview
     * opens at once.
     */
    private void showFullScreenAD(final String imagePath) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                    // Requests the next ad before leaving, then moves on to the preview with the
                    // saved path.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    doNext(imagePath);
                }
            });
            mInterstitialAd.show();

        } else {
            doNext(imagePath);
        }
    }

}
