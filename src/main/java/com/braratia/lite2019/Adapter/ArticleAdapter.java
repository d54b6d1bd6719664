/*
 * Feeds a RecyclerView with one row per article plus one trailing footer row. getItemViewType
 * turns each article's category, and for other categories its image count, into a view type.
 * onCreateViewHolder inflates the matching layout into a holder whose views ButterKnife fills, and
 * onBindViewHolder then fills that holder from the article at the same position. Row taps go to
 * the item click listener, while like and comment taps, loaded ads and the footer's progress bar
 * are posted on the shared EventBus. The footer's look depends on noMoreData and page, which
 * setFooterState sets and the footer bind reads; noMoreData is cleared once it has been shown.
 */
package com.braratia.lite2019.Adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.braratia.lite2019.Controller.DensityUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Model.Articles;
import com.braratia.lite2019.Model.GotoClass;
import com.braratia.lite2019.Model.ParamList;
import com.braratia.lite2019.R;
import com.braratia.lite2019.Listener.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view type codes are returned by getItemViewType and switched on in onCreateViewHolder.
     * TYPE_ADVERTISE_ALT and TYPE_SECOND_ADVERTISE_ALT get the same holders as their plain types,
     * and TYPE_PROGRESS marks the footer.
     */
    private final int TYPE_ADVERTISE = 0, TYPE_NEWS_PIC1 = 1, TYPE_NEWS_PIC3 = 2, TYPE_SECOND_ADVERTISE = 3, TYPE_GOOGLE_AD1 = 4, TYPE_GOOGLE_AD2 = 5,
            TYPE_ADVERTISE_ALT = 6, TYPE_SECOND_ADVERTISE_ALT = 7, TYPE_TEXT = 8, TYPE_PROGRESS = 9;
    /**
     * Receives plain row taps. It must be set through setOnItemClickListener before any article
     * row is tapped, because the row's click handler calls it with no null check.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Shared bus that carries like and comment taps, loaded-ad notices and the footer's progress
     * bar out of the adapter.
     */
    private EventBus eventBus;
    /**
     * Read when the footer binds: true shows the no-more-news text and then collapses the footer.
     * The flag is reset to false in that same bind, so it affects one footer bind only.
     */
    private boolean noMoreData = false;
    /**
     * The caller's current page. Only page 1 is tested: on it, a footer at positions 1 to 9 is
     * collapsed instead of posting its progress bar.
     */
    private int page = 0;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up here. Its
     * size plus one is the row count.
     */
    private ArrayList<Articles> articles;
    private Context context;

    /**
     * noMoreData keeps its default of false here, so the footer starts in its loading state.
     */
    public ArticleAdapter(ArrayList<Articles> articles, Context context, EventBus eventBus) {
        this.articles = articles;
        this.context = context;
        this.eventBus = eventBus;
    }

    /**
     * Same as the three-argument constructor, except the first footer bind can show the
     * no-more-news state.
     */
    public ArticleAdapter(ArrayList<Articles> articles, Context context, EventBus eventBus, boolean noMoreData) {
        this.articles = articles;
        this.context = context;
        this.eventBus = eventBus;
        this.noMoreData = noMoreData;
    }

    @Override
    public int getItemCount() {
        // The row after the last article is the footer. With an empty list the count is 1, and the
        // footer sits at position 0.
        return articles.size() + 1;
    }

    /**
     * Positions below the list size are article rows, filled according to the holder's class; the
     * next position is the footer. The whole body is inside a try, so an exception from any
     * branch, such as an article with a null field, is logged and reported, and the row stays as
     * far as it got.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            if (position < articles.size()) {
                // The listener keeps the position from this bind. The range check stops a tap on a
                // position that no longer exists in a shrunk list from reaching the click
                // listener.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (position >= 0 && position < articles.size())
                            itemClickListener.onItemClick(view, position);
                    }
                });
                if (viewHolder instanceof AdvertiseViewHolder) {
                    AdvertiseViewHolder advertiseViewHolder = (AdvertiseViewHolder) viewHolder;
                    advertiseViewHolder.author.setText(articles.get(position).getAuthor());
                    // Only the text before the first space is shown: a create_time of "a b"
                    // displays "a".
                    advertiseViewHolder.time.setText(articles.get(position).getCreate_time().split(" ")[0]);
                    advertiseViewHolder.title.setText(articles.get(position).getTitle());
                    // Reads images.get(0) without a size check, so an empty or null image list
                    // throws into the catch below. placeholder(0) sets no placeholder, and
                    // DiskCacheStrategy.NONE keeps the file out of Glide's disk cache while the
                    // memory cache stays on.
                    Glide.with(context).load(articles.get(position).getImages().get(0)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(0).dontAnimate().into(advertiseViewHolder.imageRef.get());
                } else if (viewHolder instanceof TextViewHolder) {
                    TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
                    textViewHolder.author.setText(articles.get(position).getAuthor());
                    textViewHolder.time.setText(articles.get(position).getCreate_time().split(" ")[0]);
                    textViewHolder.title.setText(articles.get(position).getTitle());
                    textViewHolder.newsContent.setText(articles.get(position).getDescription());
                } else if (viewHolder instanceof SecondAdvertiseViewHolder) {
                    SecondAdvertiseViewHolder secondAdvertiseViewHolder = (SecondAdvertiseViewHolder) viewHolder;
                    secondAdvertiseViewHolder.author.setText(articles.get(position).getAuthor());
                    secondAdvertiseViewHolder.time.setText(articles.get(position).getCreate_time().split(" ")[0]);
                    secondAdvertiseViewHolder.title.setText(articles.get(position).getTitle());
                    secondAdvertiseViewHolder.description.setText(articles.get(position).getDescription());
                    // With no images, the artboard drawable is set directly, so a recycled holder
                    // never keeps the picture of an earlier article.
                    ArrayList<String> images = articles.get(position).getImages();
                    if (images != null && images.size() > 0)
                        Glide.with(context).load(images.get(0)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate().into(secondAdvertiseViewHolder.imageRef.get());
                    else secondAdvertiseViewHolder.imageRef.get().setImageDrawable(context.getResources().getDrawable(R.mipmap.artboard));
                } else if (viewHolder instanceof GoogleViewHolder1) {
                    // Each bind collapses the row to 0 by 0 and GONE, starts a fresh ad request
                    // and attaches a listener. That listener restores full width, wrapped height
                    // and visibility once an ad arrives.
                    final GoogleViewHolder1 googleViewHolder = (GoogleViewHolder1) viewHolder;
                    //google ADM
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The cast holds because RecyclerView gives its children
                    // RecyclerView.LayoutParams. This same object is captured and changed again in
                    // onAdLoaded.
                    final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) googleViewHolder.itemView.getLayoutParams();
                    //先隐藏display：none，等google新闻返回后，才显示visible；
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    googleViewHolder.itemView.setLayoutParams(layoutParams);
                    googleViewHolder.itemView.setVisibility(View.GONE);
                    googleViewHolder.adViewRef.get().loadAd(adRequest);
                    googleViewHolder.adViewRef.get().setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                            googleViewHolder.itemView.setLayoutParams(layoutParams);
                            googleViewHolder.itemView.setVisibility(View.VISIBLE);
                            googleViewHolder.adViewRef.get().setVisibility(View.VISIBLE);
                            // Announces the loaded ad on the bus as a ParamList keyed by this
                            // row's position as text, with value "0". An ad at position 7 posts
                            // key "7".
                            ParamList paramList = new ParamList();
                            paramList.setKey(position + "");
                            paramList.setValue("0");
                            eventBus.post(paramList);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            System.out.println("ArticalAdapter errorCode=" + errorCode);
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when when the user is about to return
                            // to the app after tapping on an ad.
                        }
                    });
                } else if (viewHolder instanceof GoogleViewHolder2) {
                    // Same collapse, request and reveal steps as the GoogleViewHolder1 branch,
                    // using the second ad layout. A successful load posts the same ParamList
                    // shape, keyed by position.
                    final GoogleViewHolder2 googleViewHolder = (GoogleViewHolder2) viewHolder;
                    //google ADM
                    AdRequest adRequest2 = new AdRequest.Builder().build();
                    final RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams) googleViewHolder.itemView.getLayoutParams();
                    //先隐藏display：none，等google新闻返回后，才显示visible；
                    layoutParams2.height = 0;
                    layoutParams2.width = 0;
                    googleViewHolder.itemView.setLayoutParams(layoutParams2);
                    googleViewHolder.itemView.setVisibility(View.GONE);
                    googleViewHolder.adViewRef.get().loadAd(adRequest2);
                    googleViewHolder.adViewRef.get().setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            layoutParams2.width = RecyclerView.LayoutParams.MATCH_PARENT;
                            layoutParams2.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                            googleViewHolder.itemView.setLayoutParams(layoutParams2);
                            googleViewHolder.itemView.setVisibility(View.VISIBLE);
                            googleViewHolder.adViewRef.get().setVisibility(View.VISIBLE);
                            ParamList paramList = new ParamList();
                            paramList.setKey(position + "");
                            paramList.setValue("0");
                            eventBus.post(paramList);

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            System.out.println("ArticalAdapter errorCode=" + errorCode);
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when when the user is about to return
                            // to the app after tapping on an ad.
                        }
                    });
                } else if (viewHolder instanceof NewPic1ViewHolder) {
                    final NewPic1ViewHolder newPic1ViewHolder = (NewPic1ViewHolder) viewHolder;
                    // The author view shows the like count in this row. Tapping it posts a
                    // clickLike event carrying the position, not a call to the item click
                    // listener.
                    newPic1ViewHolder.author.setText(articles.get(position).getLike_count());
                    newPic1ViewHolder.commentNum.setText(articles.get(position).getComment_count());
                    // A vip value of 0 hides the badge. Any other value shows vip_bonus as text,
                    // so a bonus of 5 displays "5".
                    if (articles.get(position).getVip() == 0) {
                        newPic1ViewHolder.vipTV.setVisibility(View.GONE);
                        newPic1ViewHolder.vipTV.setText("0");
                    } else {
                        newPic1ViewHolder.vipTV.setVisibility(View.VISIBLE);
                        newPic1ViewHolder.vipTV.setText(articles.get(position).getVip_bonus() + "");
                    }
                    // Listeners are replaced on every bind, so a recycled holder reports the
                    // position of the article it now shows.
                    newPic1ViewHolder.author.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GotoClass.clickLike clickLike = new GotoClass.clickLike();
                            clickLike.setPosition(position);
                            eventBus.post(clickLike);
                        }
                    });
                    newPic1ViewHolder.commentNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GotoClass.clickComment clickComment = new GotoClass.clickComment();
                            clickComment.setPosition(position);
                            eventBus.post(clickComment);
                        }
                    });
                    newPic1ViewHolder.title.setText(articles.get(position).getTitle());
                    // With no images, all slots fall back to the artboard drawable, so no earlier
                    // article's picture stays on a reused row.
                    ArrayList<String> images = articles.get(position).getImages();
                    if (images != null && images.size() > 0)
                        Glide.with(context).load(images.get(0)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate().into(newPic1ViewHolder.imageRef.get());
                    else newPic1ViewHolder.imageRef.get().setImageDrawable(context.getResources().getDrawable(R.mipmap.artboard));
                } else if (viewHolder instanceof NewPic3ViewHolder) {
                    NewPic3ViewHolder newPic3ViewHolder = (NewPic3ViewHolder) viewHolder;
                    // Same like and comment count mapping and tap events as the single-picture
                    // row. This row also shows the date part of create_time.
                    newPic3ViewHolder.author.setText(articles.get(position).getLike_count());
                    newPic3ViewHolder.commentNum.setText(articles.get(position).getComment_count());
                    newPic3ViewHolder.time.setText(articles.get(position).getCreate_time().split(" ")[0]);
                    newPic3ViewHolder.title.setText(articles.get(position).getTitle());
                    if (articles.get(position).getVip() == 0) {
                        newPic3ViewHolder.vipTV.setVisibility(View.GONE);
                        newPic3ViewHolder.vipTV.setText("0");
                    } else {
                        newPic3ViewHolder.vipTV.setVisibility(View.VISIBLE);
                        newPic3ViewHolder.vipTV.setText(articles.get(position).getVip_bonus() + "");
                    }
                    newPic3ViewHolder.author.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GotoClass.clickLike clickLike = new GotoClass.clickLike();
                            clickLike.setPosition(position);
                            eventBus.post(clickLike);
                        }
                    });
                    newPic3ViewHolder.commentNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GotoClass.clickComment clickComment = new GotoClass.clickComment();
                            clickComment.setPosition(position);
                            eventBus.post(clickComment);
                        }
                    });
                    ArrayList<String> images = articles.get(position).getImages();
                    // Three or more images load into the left, middle and right slots, in that
                    // order. getItemViewType picks this holder only for three or more images. A
                    // shorter list, for example two images, shows the artboard in all three slots.
                    if (images != null && images.size() >= 3) {
                        Glide.with(context).load(images.get(0)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate().into(newPic3ViewHolder.leftImageRef.get());
                        Glide.with(context).load(images.get(1)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate().into(newPic3ViewHolder.middleImageRef.get());
                        Glide.with(context).load(images.get(2)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate().into(newPic3ViewHolder.rightImageRef.get());
                    } else {
                        newPic3ViewHolder.leftImageRef.get().setImageDrawable(context.getResources().getDrawable(R.mipmap.artboard));
                        newPic3ViewHolder.middleImageRef.get().setImageDrawable(context.getResources().getDrawable(R.mipmap.artboard));
                        newPic3ViewHolder.rightImageRef.get().setImageDrawable(context.getResources().getDrawable(R.mipmap.artboard));
                    }
                }
            } else if (viewHolder instanceof ProgressViewHolder) {
                final ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) progressViewHolder.itemView.getLayoutParams();
                // Every footer bind first resets the row to a visible, full-width, 40dp-high
                // loading row. This undoes any earlier collapse of the same recycled holder.
                layoutParams.height = DensityUtil.dip2px(context, 40);
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                progressViewHolder.itemView.setLayoutParams(layoutParams);
                progressViewHolder.itemView.setVisibility(View.VISIBLE);
                progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                progressViewHolder.textView.setText(context.getResources().getString(R.string.loading));
                if (!noMoreData) progressViewHolder.progressBar.setIndeterminate(true);
                else {//保证很快隐藏掉；
                    // The flag is used up here, so the next footer bind shows loading again unless
                    // setFooterState sets it anew. After 1500 ms, a Handler on the binding
                    // thread's looper collapses the footer to 0 by 0 and GONE.
                    noMoreData = false;
                    progressViewHolder.progressBar.setVisibility(View.GONE);
                    progressViewHolder.textView.setText(context.getResources().getString(R.string.no_news));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutParams.height = 0;
                            layoutParams.width = 0;
                            progressViewHolder.itemView.setLayoutParams(layoutParams);
                            progressViewHolder.itemView.setVisibility(View.GONE);
                        }
                    }, 1500);

                }
                // Position 0 is the footer only when the list is empty, and then nothing is
                // posted. On page 1, e.g. 6 articles collapse the footer while 12 post the
                // progress bar.
                if (position > 0) {
                    // This collapse overrides the 40dp size set earlier in the same bind.
                    // Otherwise the ProgressBar object itself is posted to bus subscribers, even
                    // in the no-more-data case where it was just hidden.
                    if (page == 1 && position < 10) {
                        layoutParams.height = 0;
                        layoutParams.width = 0;
                        progressViewHolder.itemView.setLayoutParams(layoutParams);
                        progressViewHolder.itemView.setVisibility(View.GONE);
                    } else eventBus.post(progressViewHolder.progressBar);
                }
            }
        }catch (Exception e){
            // Errors go to the local log and, with the context, to ExceptionLogger. Nothing is
            // rethrown, so the RecyclerView keeps the partly bound row.
            LogUtil.log("ArticleAdapter onBindViewHolder 异常:",e.toString());
            ExceptionLogger.reportException("ArticleAdapter onBindViewHolder 异常:"+e.toString(),context);
        }
    }

    /**
     * Holds the banner of the first Google ad layout. ButterKnife.bind fills wAdView before the
     * WeakReference wraps it, so reversing those two steps would wrap null.
     */
    class GoogleViewHolder1 extends RecyclerView.ViewHolder {
        @BindView(R.id.adView)
        AdView wAdView;
        WeakReference<AdView> adViewRef;

        public GoogleViewHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            adViewRef = new WeakReference<>(wAdView);
        }
    }

    /**
     * Same as GoogleViewHolder1, but for the second ad layout. It binds the same adView id.
     */
    class GoogleViewHolder2 extends RecyclerView.ViewHolder {
        @BindView(R.id.adView)
        AdView wAdView;
        WeakReference<AdView> adViewRef;

        public GoogleViewHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            adViewRef = new WeakReference<>(wAdView);
        }
    }

    /**
     * Text-only row. Its fields are package-visible because the binding class writes them
     * directly.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_title)
        TextView title;
        @BindView(R.id.news_content)
        TextView newsContent;
        @BindView(R.id.Author)
        TextView author;
        @BindView(R.id.Time)
        TextView time;

        public TextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row with one image. onBindViewHolder reaches the image only through imageRef, which is
     * created after bind has set wImageLef.
     */
    class AdvertiseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_title)
        TextView title;
        @BindView(R.id.image_left)
        ImageView wImageLef;
        WeakReference<ImageView> imageRef;
        @BindView(R.id.Author)
        TextView author;
        @BindView(R.id.Time)
        TextView time;

        public AdvertiseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            imageRef = new WeakReference<>(wImageLef);
        }
    }

    /**
     * Row with one image and a description. The image is reached through imageRef, which wraps
     * wNews_src once binding has filled it.
     */
    class SecondAdvertiseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_title)
        TextView title;
        @BindView(R.id.news_src)
        ImageView wNews_src;
        WeakReference<ImageView> imageRef;
        @BindView(R.id.Author)
        TextView author;
        @BindView(R.id.Time)
        TextView time;
        @BindView(R.id.description)
        TextView description;

        public SecondAdvertiseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            imageRef = new WeakReference<>(wNews_src);
        }
    }

    /**
     * Single-picture news row with like and comment counts and a VIP badge. Its image is reached
     * through imageRef.
     */
    class NewPic1ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_title)
        TextView title;
        @BindView(R.id.news_src)
        ImageView wNews_src;
        WeakReference<ImageView> imageRef;
        @BindView(R.id.Author)
        TextView author;
        @BindView(R.id.Time)
        TextView time;
        @BindView(R.id.CommentNum)
        TextView commentNum;
        @BindView(R.id.VIPTV)
        TextView vipTV;

        public NewPic1ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            imageRef = new WeakReference<>(wNews_src);
        }
    }

    /**
     * Three-picture news row. Each image slot gets its own weak reference, created after bind, and
     * onBindViewHolder loads through those references.
     */
    class NewPic3ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_title)
        TextView title;
        @BindView(R.id.image_left)
        ImageView wImageLeft;
        WeakReference<ImageView> leftImageRef;
        @BindView(R.id.image_right)
        ImageView wImageRight;
        WeakReference<ImageView> rightImageRef;
        @BindView(R.id.image_middle)
        ImageView wImageMiddle;
        WeakReference<ImageView> middleImageRef;
        @BindView(R.id.Author)
        TextView author;
        @BindView(R.id.Time)
        TextView time;
        @BindView(R.id.CommentNum)
        TextView commentNum;
        @BindView(R.id.VIPTV)
        TextView vipTV;

        public NewPic3ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            leftImageRef = new WeakReference<>(wImageLeft);
            middleImageRef = new WeakReference<>(wImageMiddle);
            rightImageRef = new WeakReference<>(wImageRight);
        }
    }

    /**
     * Footer holder. Its bar and text are switched between the loading and no-more-news states on
     * each footer bind.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ProgressBar)
        ProgressBar progressBar;
        @BindView(R.id.BottomTextView)
        TextView textView;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Must be called before any article row is tapped, because the row listener calls it directly.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Both values are read only at the next footer bind. For example, setFooterState(true, 2)
     * makes that bind show the no-more-news text, collapse the footer after 1500 ms and still post
     * the bar.
     */
    public void setFooterState(boolean noMoreData, int page) {
        this.noMoreData = noMoreData;
        this.page = page;
    }


    /**
     * Categories 1 to 7 map directly to their types. Any other category, 0 and 8 and up included,
     * becomes TYPE_NEWS_PIC3 with three or more images and TYPE_NEWS_PIC1 otherwise, so category 9
     * with three images gives 2. Positions past the last article give TYPE_PROGRESS.
     */
    @Override
    public int getItemViewType(int position) {
        return position < articles.size() ? articles.get(position).getCategory() == 1 ? TYPE_ADVERTISE :
                articles.get(position).getCategory() == 2 ? TYPE_SECOND_ADVERTISE :
                        articles.get(position).getCategory() == 3 ? TYPE_GOOGLE_AD1 :
                                articles.get(position).getCategory() == 4 ? TYPE_GOOGLE_AD2 :
                                        articles.get(position).getCategory() == 5 ? TYPE_ADVERTISE_ALT :
                                                articles.get(position).getCategory() == 6 ? TYPE_SECOND_ADVERTISE_ALT :
                                                        articles.get(position).getCategory() == 7 ? TYPE_TEXT :
                                                                articles.get(position).getImages() != null && articles.get(position).getImages().size() >= 3 ? TYPE_NEWS_PIC3 : TYPE_NEWS_PIC1 : TYPE_PROGRESS;

    }

    /**
     * Each layout is inflated with attachToRoot false: the RecyclerView attaches the row itself,
     * while parent still supplies its layout params. The final else takes TYPE_NEWS_PIC3 and any
     * code not matched above.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_ADVERTISE || viewType == TYPE_ADVERTISE_ALT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.images_news_item, parent, false);
            viewHolder = new AdvertiseViewHolder(view);
        } else if (viewType == TYPE_TEXT){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item, parent, false);
            viewHolder = new TextViewHolder(view);
        }else if (viewType == TYPE_SECOND_ADVERTISE || viewType == TYPE_SECOND_ADVERTISE_ALT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.second_advertise_item, parent, false);
            viewHolder = new SecondAdvertiseViewHolder(view);
        } else if (viewType == TYPE_GOOGLE_AD1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_google_advertise, parent, false);
            viewHolder = new GoogleViewHolder1(view);
        } else if (viewType == TYPE_GOOGLE_AD2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_google_advertise2, parent, false);
            viewHolder = new GoogleViewHolder2(view);
        } else if (viewType == TYPE_NEWS_PIC1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
            viewHolder = new NewPic1ViewHolder(view);
        } else if (viewType == TYPE_PROGRESS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot1, parent, false);
            viewHolder = new ProgressViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_news_item, parent, false);
            viewHolder = new NewPic3ViewHolder(view);
        }
        return viewHolder;
    }
}
