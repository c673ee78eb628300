package com.lanlalin.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.c.a.b.a.d;
import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.f.c;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.lanlalin.R;
import com.lanlalin.model.PurchaseState;
import com.lanlalin.database.ImageStore;

import java.util.List;

public class WallpaperGridAdapter extends BaseAdapter {

    private Context context;
    private List<PurchaseState> items;
    /**
     * Appended straight onto each SKU to form the requested image string, and passed to the
     * preview as the size extra.
     */
    private String size;
    private LayoutInflater inflater;
    /**
     * Keyed by list position rather than URL, so any change that shifts positions must clear it.
     * It is static, so every adapter instance shares it and it survives a rebuild for the same
     * category.
     */
    private static final SparseArray<Double> aspectRatios = new SparseArray<>();
    /**
     * Category of the last adapter built. While it is null, on the first build, the constructor
     * leaves the cache alone.
     */
    private static String cachedCategory;
    private ImageStore database;
    /**
     * In favourites mode the favourite badge is never shown, a right fling only logs, and a left
     * fling unfavourites the item and removes its cell.
     */
    private boolean favouritesMode;
    private boolean hideBought;
    private boolean hideDate;

    public WallpaperGridAdapter(Context context, List<PurchaseState> items, String size, String category,
                                ImageStore database, boolean favouritesMode, boolean hideBought, boolean hideDate) {
        this.context = context;
        this.items = items;
        this.size = size;
        //aspect ratios are cached, so must be cleared when category is changed
        if (cachedCategory != null && !cachedCategory.equals(category))
            aspectRatios.clear();
        cachedCategory = category;
        this.database = database;
        this.favouritesMode = favouritesMode;
        this.hideBought = hideBought;
        this.hideDate = hideDate;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        DynamicHeightImageView thumbnail;
        ImageView newIcon;
        ImageView favouriteIcon;
        ImageView boughtIcon;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        View rowView;
        ViewHolder holder;
        // Only freshly inflated cells run findViewById; recycled cells take their holder back from
        // the tag.
        if (v == null) {
            rowView = inflater.inflate(R.layout.image_layout, parent, false);
            rowView.setVisibility(View.VISIBLE);
            holder = new ViewHolder();
            holder.thumbnail = (DynamicHeightImageView) rowView.findViewById(R.id.small_img);
            holder.favouriteIcon = (ImageView) rowView.findViewById(R.id.favourite_img);
            holder.newIcon = (ImageView) rowView.findViewById(R.id.new_img);
            // JELLY_BEAN_MR2 is API 18, so boughtIcon stays null on 18 and lower. Every place that
            // touches badges[2] repeats this SDK check.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
                holder.boughtIcon = (ImageView) rowView.findViewById(R.id.bought_img);
            rowView.setTag(holder);
        } else {
            rowView = v;
            holder = (ViewHolder) rowView.getTag();
        }

        // Applies the ratio cached from an earlier load of this position, or 0.0 when none is
        // cached, before the new image arrives.
        holder.thumbnail.setHeightRatio(getAspectRatio(position));

        final String url = items.get(position).getSku();

        // Started before the load: a cached image calls back at once, and the badge animation it
        // starts must not be replaced.
        Animation appearAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_grid_elem);
        rowView.startAnimation(appearAnimation);

        // Order is fixed: 0 favourite, 1 new, 2 bought. The load listener indexes by these
        // positions.
        final ImageView[] badges = {holder.favouriteIcon, holder.newIcon, holder.boughtIcon};
        loadImage(url, holder.thumbnail, rowView, badges, position);

        // Each bind replaces the row's touch listener, so the handlers always hold this bind's url
        // and position.
        setupGestures(url, holder.thumbnail, rowView, holder.favouriteIcon, position);

        return rowView;
    }

    private double getAspectRatio(int position) {
        return aspectRatios.get(position, 0.0);
    }

    /**
     * Chooses a drawable from the cached ratio. 0 gives background; above 1 (taller than wide,
     * e.g. 1920 high by 1080 wide gives 1.78) gives background_portrait; anything else, square
     * included, gives background_land.
     */
    private c_2 buildOptions(double ratio) {
        return new c_2.a_2().
                a(true).
                a(ratio == 0 ?
                        R.drawable.background : (ratio > 1) ?
                        R.drawable.background_portrait : R.drawable.background_land).
                a(d.NONE).a();
    }

    private void loadImage(final String url, final ImageView imageView, final View rowView, final ImageView[] badges, final int position) {
        d_2.a().a(url + size, imageView,
                buildOptions(getAspectRatio(position)),
                new c() {
                    @Override
                    public void a(String imageUri, View view, Bitmap loadedImage) {
                        // Calls the superclass handler first, then records height over width. A
                        // bitmap 1080 wide and 1920 high stores 1.78 at this position;
                        // SparseArray.append overwrites any value already there.
                        super.a(imageUri, view, loadedImage);

                        aspectRatios.append(position, (double) loadedImage.getHeight() / loadedImage.getWidth());

                        // A second zoom on the row, started only once a bitmap arrives. Its
                        // listener hides every badge at the start and decides each one again at
                        // the end.
                        final Animation appearAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_grid_elem);
                        appearAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                badges[0].setVisibility(View.INVISIBLE);
                                badges[1].setVisibility(View.INVISIBLE);
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && badges[2] != null)
                                    badges[2].setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The badges read the ImageStore when the animation ends, so they
                                // show the database as it is then, not as it was at bind time.
                                if (!favouritesMode && database.getIntColumn(url, "favourite") == 1)
                                    showWithAnimation(badges[0]);
                                if (!hideDate && database.isRecentDate(database.getStringColumn(url, "date")))
                                    showWithAnimation(badges[1]);
                                // Bought means the medium or the large column equals 1, unless
                                // hideBought is set.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && !hideBought &&
                                        (database.getIntColumn(url, "medium") == 1 ||
                                                database.getIntColumn(url, "large") == 1))
                                    showWithAnimation(badges[2]);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        rowView.startAnimation(appearAnimation);
                    }

                });
    }

    /**
     * Sets the badge visible before animating it, because onAnimationStart above left it
     * INVISIBLE.
     */
    private void showWithAnimation(ImageView badge) {
        badge.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.zoom_grid_elem);
        badge.startAnimation(anim);
    }

    private void setupGestures(final String url, final ImageView imageView, final View view, final ImageView favouriteIcon, final int position) {
        // onDown returns false, but the touch listener below returns true for every event, so the
        // row still receives the rest of each gesture and the detector sees it.
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The intent is built from an action string kept in resources, not from a class.
                // It carries the SKU, the size and whether the thumbnail view is taller than wide.
                final Intent intent = new Intent(context.getResources().getString(R.string.preview_activity));
                intent.putExtra("img", url);
                intent.putExtra("size", size);
                intent.putExtra("portrait", isPortrait(imageView));
                ActivityOptionsCompat options;
                // Both this call and the pre-16 branch cast context to Activity, so the adapter
                // must be built with an Activity context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation((Activity) context, imageView, "transition_image");
                } else {
                    // Before Lollipop the preview scales up from the thumbnail's rectangle, taken
                    // from getX and getY relative to its parent.
                    options = ActivityOptionsCompat.
                            makeScaleUpAnimation(imageView,
                                    (int) imageView.getX(), (int) imageView.getY(),
                                    imageView.getWidth(), imageView.getHeight());
                }

                // ICE_CREAM_SANDWICH_MR1 is API 15. From 16 on, the options bundle goes to
                // startActivity; on 15 and lower the branch below runs instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    context.startActivity(intent, options.toBundle());
                } else {
                    //play the pressed animation first, then start the preview with a zoom transition
                    final Animation animation = AnimationUtils.loadAnimation(context, R.anim.pressed);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Activity act = (Activity) context;
                            act.startActivity(intent);
                            // overridePendingTransition takes effect only when called right after
                            // startActivity, so it applies the zoom pair to this launch.
                            act.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    view.startAnimation(animation);
                }

                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                // Only horizontal raw screen distance counts. A fling from x 100 to x 180 gives 80
                // and swipes right, one from 180 to 100 gives -80 and swipes left, and anything
                // within 50 pixels either way returns false.
                float diffX = e2.getRawX() - e1.getRawX();
                if (diffX > 50) {
                    swipeRight();
                    result = true;
                } else if (diffX < -50) {
                    swipeLeft();
                    result = true;
                }
                return result;
            }

            private void swipeRight() {
                // The label has no separator after "right": category sea with cat_index 4 gives
                // rightsea_category_id-4.
                new EventLogger(context).sendEvent("Gallery", "swipe", "right"
                        + database.getStringColumn(url, "category") +
                        "_category_id-" + database.getIntColumn(url, "cat_index"), 0L);
                if (!favouritesMode) {
                    // Only an item not yet favourite slides out. One already favourite plays
                    // already_added instead.
                    if (database.getIntColumn(url, "favourite") == 0) {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
                        animation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                                database.setIntColumn(url, "favourite", 1);
                                Toast.makeText(context, R.string.preview_add_to_favourite, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Animation appearAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_grid_elem);
                                // The list is not changed on this path; only the favourite badge
                                // fades in on the same cell.
                                favouriteIcon.setVisibility(View.VISIBLE);
                                favouriteIcon.startAnimation(appearAnimation);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        view.startAnimation(animation);
                    } else {
                        Animation appearAnimation = AnimationUtils.loadAnimation(context, R.anim.already_added);
                        view.startAnimation(appearAnimation);
                    }
                }
            }

            private void swipeLeft() {
                new EventLogger(context).sendEvent("Gallery", "swipe", "left", 0L);
                if (favouritesMode) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            Toast.makeText(context, R.string.preview_remove_from_favourite, Toast.LENGTH_LONG).show();
                            // The flag is cleared as the slide starts, but the cell leaves the
                            // list only when the slide ends.
                            database.setIntColumn(url, "favourite", 0);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // position was captured at bind time. Removing it shifts every later
                            // item down one, which is why the position-keyed ratio cache is
                            // cleared before notifyDataSetChanged rebinds the grid.
                            items.remove(position);
                            aspectRatios.clear();
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    view.startAnimation(animation);
                }
            }

        });
        // Returning true consumes every touch on the row, so events go to the detector and the
        // view's own onTouchEvent never receives them.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }

        });
    }

    /**
     * Compares the laid-out view size, not the bitmap. A view 300 wide and 533 tall counts as
     * portrait; equal sides do not.
     */
    private boolean isPortrait(ImageView thumbnail) {
        return thumbnail.getHeight() > thumbnail.getWidth();
    }

}
