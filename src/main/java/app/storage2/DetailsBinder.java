/*
 * Fills a details screen for one media file from a DetailsSubject. bind() writes the label,
 * vendor, thumbnail with click-to-play, modification time, size, up to two key/value detail rows,
 * folder alias and path, file name and an HTML description into views found through a ViewWrapper.
 * Text goes through showTextView, which shows a view only when its value is present, so missing
 * data hides that view. Every lookup returns an Option that is walked with foreach, so a missing
 * view is skipped rather than failing. The thumbnail is sized from a configured or screen-derived
 * width, then filled from a default bitmap or by a load task.
 */
package app.storage2;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ResIds;
import app.resources.ResourceIds;
import app.storage3.DirProp;
import app.storage3.StorageEntry;
import app.storage3.ContentNailSalon.ScaledContext;
import app.storage3.VideoLoader;

import scala.Option$;
import scala.Tuple2;
import scala.Tuple2$mcII$sp;
import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;


import scala.collection.GenTraversable;
import scala.collection.immutable.List;
import scala.collection.TraversableOnce;
import scala.collection.immutable.List$;
import scala.collection.TraversableLike;

import drm.rights.ContentInfo;

import scala.collection.generic.GenericCompanion;

import java.io.Serializable;
import java.util.Date;

import scala.reflect.ClassTag$;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import scala.collection.SeqLike;

import scala.collection.immutable.StringOps;

import app.ui2.ViewHelpers;
import app.ui2.ViewWrapper;

public class DetailsBinder {
    public final DetailsSubject subject;

    /**
     * Wraps the root view passed to the constructor; every find in this class searches below it by
     * id and type.
     */
    private final ViewWrapper viewFinder;

    public DetailsBinder (DetailsSubject subject, View view) {
        this.subject = subject;
        viewFinder = ViewHelpers.MODULE$.wrapView(view);
    }

    private void bindDescription() {
        final class DescriptionOf extends AbstractFunction1<ContentInfo, Option<String>> implements Serializable {

            public DescriptionOf (DetailsBinder outer) { }

            @Override
            public final Option<String> apply (ContentInfo contentInfo) {
                return Option$.MODULE$.apply(contentInfo.description);
            }
        }
        // details() is an Option, and the description is wrapped in Option, so a missing details
        // object or a null description both give None.
        Option desc = this.subject.contentInfo().details().flatMap(new DescriptionOf(this));

        // The whole description row is hidden when there is no text, not just the text view.
        setVisible(ResourceIds.descriptionRow, desc.isDefined());
        int viewId = ResourceIds.description;


        final class ToSpanned extends AbstractFunction1<String, Spanned> implements Serializable {

            public ToSpanned(DetailsBinder outer) { }

            @Override
            public final Spanned apply(String s) {
                return Html.fromHtml(s);
            }
        }

        // The description is treated as HTML, so markup such as anchors becomes styled spans.
        showTextView(viewId, desc.map(new ToSpanned(this)));

        final class EnableLinks extends AbstractFunction1 implements Serializable {

            public EnableLinks(DetailsBinder outer) { }

            @Override
            public final Object apply(Object v1) {
                enableLinks((TextView) v1);
                return BoxedUnit.UNIT;
            }

            public final void enableLinks(TextView tv) {
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        // Turns on link movement so that anchors in the HTML text respond to taps.
        findTextViews(viewId).foreach(new EnableLinks(this));
    }

    private void bindDetailRows() {
        List$ x1 = List$.MODULE$;
        // Ids ordered as label, value, label, value, so after the zip each consecutive pair of
        // entries fills one detail row.
        List detailCaptions = (List) x1.apply(Predef$.MODULE$.wrapIntArray(new int[]{ResourceIds.detailLabel1, ResourceIds.detailValue1, ResourceIds.detailLabel2, ResourceIds.detailValue2}));
        final class NonNull extends AbstractFunction1 implements Serializable {

            public NonNull(DetailsBinder outer) { }

            public final boolean present(Tuple2<Object, String> entry) {
                return entry != null;
            }

            @Override
            public final Object apply(Object v1) {
                return BoxesRunTime.boxToBoolean(present((Tuple2<Object, String>) v1));
            }
        }

        final class ShowEntry extends AbstractFunction1 implements Serializable {

            public ShowEntry() { }

            @Override
            public final Object apply(Object v1) {
                show((Tuple2<Object, String>) v1);
                return BoxedUnit.UNIT;
            }

            public final void show(Tuple2<Object, String> p) {
                if (p == null) {
                    throw new MatchError(p);
                } else {
                    int id = p._1$mcI$sp();
                    String value = p._2();
                    showText(id, value);
                    BoxedUnit unit = BoxedUnit.UNIT;
                }
            }
        }


        // The limit lines are split into key/value strings for two rows (four ids / 2). zipAll
        // pads missing entries with null and missing ids with 0. For one line "Plays: 3" the pairs
        // are (label1,"Plays"), (value1,"3"), (label2,null), (value2,null); showText turns null
        // into None, so the second row is hidden.
        List<String> detailItems = new LimitTextFormatter(subject.context()).describeLimit(subject.contentInfo().limits()).toList();
        ((TraversableLike) detailCaptions.zipAll(expandEntries(detailCaptions.size() / 2, detailItems), BoxesRunTime.boxToInteger(0), null, x1.canBuildFrom())).withFilter(new NonNull(this)).foreach(new ShowEntry());
    }

    private void bindFolderPath() {
        VideoLoader loader = VideoLoader.MODULE$;
        scala.collection.Seq<StorageEntry> storageEntries = loader.scanVideos(subject.context());
        // The parent directory of the media file is both the text shown as the path and the name
        // looked up for an alias.
        String path = subject.dataFile().getParent();
        final class AliasOf extends AbstractFunction1<DirProp, String> implements Serializable {

            public AliasOf(DetailsBinder outer) { }

            @Override
            public final String apply(DirProp dp) {
                return dp.getAlias();
            }
        }

        // the folder alias is only shown when there is more than one storage location
        Option alias = storageEntries.size() <= 1 ? None$.MODULE$ : Option$.MODULE$.apply(loader.collect(storageEntries).findByName(path)).map(new AliasOf(this));
        // findByName's result is wrapped in Option, so a path with no matching DirProp leaves the
        // alias view hidden.
        showTextView(ResourceIds.folderAlias, alias);
        showText(ResourceIds.folderPath, path);

    }

    private void bindPlayButton() {
        final class ClickableThumb extends AbstractFunction1 implements Serializable {

            public ClickableThumb() { }

            @Override
            public final Object apply(Object v1) {
                attach((ImageView) v1);
                return BoxedUnit.UNIT;
            }

            public final void attach(ImageView v) {
                v.setOnClickListener(subject.startPlayer_onClick());
                loadThumbnail(v);
            }
        }


        // The thumbnail both starts the player on click and receives the loaded image; nothing
        // happens if the layout has no ImageView with that id.
        getViewFinder().findView(ResourceIds.thumbnail, ClassTag$.MODULE$.apply(ImageView.class)).foreach(new ClickableThumb());
    }
    private Tuple2<Object, Object> computeImageSize() {
        String confThumbSize = subject.context().getString(ResIds.thumbnailWidth);
        // A non-empty configured width is parsed as an int; otherwise the width comes from the
        // smallest screen width in dp, e.g. 360 gives (360-40)*9/10 = 288.
        int thumbnailWidth = new StringOps(Predef$.MODULE$.augmentString(confThumbSize)).nonEmpty() ? new StringOps(Predef$.MODULE$.augmentString(confThumbSize)).toInt() : ((getScreenWidthDp() - 40) * 9/10);

        // round down to a multiple of 4 and keep a 4:3 aspect ratio
        int unit = thumbnailWidth / 4;

        // Width 288 gives unit 72 and a 288x216 result; a configured 250 gives unit 62 and
        // 248x186.
        return new Tuple2$mcII$sp(unit * 4, unit * 3);
    }

    private String formatDateTime(Date date) {
        String day = DateFormat.getDateFormat(subject.context()).format(date);
        String time = DateFormat.getTimeFormat(subject.context()).format(date);

        // Date and time come from the context's locale formats, joined by one space.
        return new scala.collection.mutable.StringBuilder().append(day).append(" ").append(time).toString();
    }

    private ViewWrapper getViewFinder() { return viewFinder; }

    private Option<TextView> findTextViews(int viewId) {
        return getViewFinder().findView(viewId, ClassTag$.MODULE$.apply(TextView.class));
    }
    private void setVisible(int viewId, boolean visibility) {
        final class SetVisibility extends AbstractFunction1 implements Serializable {

            private final boolean visible;

            public SetVisibility(DetailsBinder outer, boolean visible) { this.visible = visible; }

            @Override
            public final Object apply(Object v1) {
                bindVisibility((View) v1);
                return BoxedUnit.UNIT;
            }

            public final void bindVisibility(View v) {
                v.setVisibility(ViewHelpers.MODULE$.toVisibility(visible));
            }
        }

        getViewFinder().findView(viewId, ClassTag$.MODULE$.apply(View.class)).foreach(new SetVisibility(this, visibility));
    }

    /**
     * Uses smallestScreenWidthDp, so the value does not change when the device rotates.
     */
    private int getScreenWidthDp() { return subject.context().getResources().getConfiguration().smallestScreenWidthDp; }

    // Splits the first "count" lines into key/value strings; any further lines are
    // appended to the value of the last of those entries, one per line.
    private final List<String> expandEntries(final int count, List<String> source) {
        Object result;
        final class ParseAll extends AbstractFunction1<String, List<String>> implements Serializable {

            public ParseAll() { }

            @Override
            public final List<String> apply(String line) {
                return parseKeyValue(line);
            }
        }

        final class ParseHead extends AbstractFunction1<String, List<String>> implements Serializable {

            public ParseHead() { }

            @Override
            public final List<String> apply(String line) {
                return parseKeyValue(line);
            }
        }

        // With count 2 and lines ["A: 1","B: 2","C: 3"], the else branch parses the first two into
        // ["A","1","B","2"]. It joins "2" with the raw third line and yields ["A","1","B","2\nC:
        // 3"]. Lines past count are not split at their colon.
        if (source.size() <= count) {
            result = ((TraversableLike) source).flatMap(new ParseAll(), List$.MODULE$.canBuildFrom());
        } else {
            TraversableLike head = (TraversableLike) source.take(count);
            List exArray = (List) head.flatMap(new ParseHead(), List$.MODULE$.canBuildFrom());
            String small = (String) exArray.last();
            TraversableOnce big = (List) ((SeqLike) source.drop(count)).$plus$colon(small, List$.MODULE$.canBuildFrom());
            result = ((SeqLike) exArray.dropRight(1)).$colon$plus(big.mkString("\n"), List$.MODULE$.canBuildFrom());
        }

        return (List) result;
    }

    private void showTextView(int viewId, Option<CharSequence> text) {
        final class SetTextAndVisibility extends AbstractFunction1 implements Serializable {

            private final Option text;

            public SetTextAndVisibility(DetailsBinder outer, Option text) { this.text = text; }

            @Override
            public final Object apply(Object v1) {
                bindText((TextView) v1);
                return BoxedUnit.UNIT;
            }

            public final void bindText(TextView tv) {
                // None sets the text to null and hides the view, so stale text from an earlier
                // bind does not remain visible.
                tv.setText((CharSequence) text.orNull(Predef$.MODULE$.$conforms()));
                tv.setVisibility(ViewHelpers.MODULE$.toVisibility(text.isDefined()));
            }
        }

        findTextViews(viewId).foreach(new SetTextAndVisibility(this, text));
    }

    // API
    public void bind() {
        // The label is resolved against the context's resources before display.
        showTextView(ResourceIds.label, (Option) subject.contentInfo().label().resolve(subject.context().getResources()) );
        final class VendorOption extends AbstractFunction1<ContentInfo, Option<String>> implements Serializable {

            public VendorOption(DetailsBinder outer) { }

            @Override
            public final Option<String> apply(ContentInfo contentInfo) {
                return Option$.MODULE$.apply(contentInfo.vendor);
            }
        }

        // As with the description, a null vendor or missing details hides the vendor view.
        showTextView(ResourceIds.vendor, (Option) subject.contentInfo().details().flatMap(new VendorOption(this)));

        bindPlayButton();
        // lastModified() is in milliseconds since the epoch, which is what Date expects.
        this.showText(ResourceIds.modifiedDate, formatDateTime(new Date(subject.dataFile().lastModified())));
        // formatFileSize turns the byte count into a short, locale-aware size string.
        this.showText(ResourceIds.fileSize, Formatter.formatFileSize(subject.context(), subject.dataFile().length()));
        bindDetailRows();
        bindFolderPath();
        this.showText(ResourceIds.fileName, subject.dataFile().getName());
        bindDescription();

    }

    /**
     * Called from the thumbnail's click binding with the found ImageView; it sets that view's
     * layout width and its drawable.
     */
    public void loadThumbnail(ImageView ivw) {
        Tuple2<Object, Object> size = computeImageSize();

        if (size == null) {
            throw new MatchError(size);
        } else {
            int sizeWidth = size._1$mcI$sp();
            int sizeHeight = size._2$mcI$sp();
            Tuple2<Object, Object> dimensions = new Tuple2$mcII$sp(sizeWidth, sizeHeight);
            int width = dimensions._1$mcI$sp();
            int height = dimensions._2$mcI$sp();
            float scale = subject.context().getResources().getDisplayMetrics().density;
            // computeImageSize yields dp, so only the layout width is converted to pixels by
            // density; height stays as the layout sets it.
            ivw.getLayoutParams().width = (int) (width * scale);

            ScaledContext context = new ScaledContext(subject.context(), width, height);
            String idicon = subject.context().getString(ResIds.defaultIcon);
            // The default icon is stored as a numeric string resource and parsed here, so a
            // non-numeric value throws NumberFormatException.
            int iconResourceId = new StringOps(Predef$.MODULE$.augmentString(idicon)).toInt();
            IconDrawableFactory iconFactory = new IconDrawableFactory(subject.context(), iconResourceId);

            final class IconOption extends AbstractFunction1<ContentInfo, Option<String>> implements Serializable {

                public IconOption(DetailsBinder outer) { }

                @Override
                public final Option<String> apply(ContentInfo contentInfo) {
                    return Option$.MODULE$.apply(contentInfo.iconUri);
                }
            }

            // Without an icon URI the default bitmap is drawn at once with the content's state;
            // otherwise a ThumbnailLoadTask builds the drawable from the content info.
            if (subject.contentInfo().details().flatMap(new IconOption(this)).isEmpty()) {
                ivw.setImageDrawable(iconFactory.createStateDrawable(context.defaultBitmap(), subject.contentInfo().state()));
            } else {
                final class ThumbnailLoadTask extends app.storage2.ThumbnailLoadTask {

                    public ThumbnailLoadTask(ImageView view) {
                        super(view);
                    }

                    @Override
                    public Drawable doInBackground1(FolderContents info) {
                        // Uses the same icon factory and scaled context as the default path, so
                        // both branches produce state drawables of the same size.
                        return iconFactory.createStateDrawable(context.bitmapFor(info), info.state());
                    }
                }

                ThumbnailLoadTask task = new ThumbnailLoadTask(ivw);
                task.execute1(subject.contentInfo());
            }
        }
    }

    public void showText(int viewId, CharSequence value) {
        // A null value becomes None, so callers can pass null to hide a view.
        Option<CharSequence> text = Option$.MODULE$.apply(value);
        this.showTextView(viewId, text);
    }

    // Splits "key:value" into key and trimmed value; a line without a colon gets an empty key.
    public final List parseKeyValue(String line) {
        // Splits at the first colon only: "Time: 10:00" gives ["Time","10:00"]. "No colon here"
        // gives ["","No colon here"].
        int index = line.indexOf(':');
        GenTraversable result;
        if (index < 0) {
            List$ x1 = List$.MODULE$;
            Object[] xs = new String[]{"", line};
            result = x1.apply(Predef$.MODULE$.wrapRefArray(xs));
        } else {
            GenericCompanion x2 = List$.MODULE$;
            // Only the value is trimmed, so " Plays : 3" gives the key " Plays " and the value
            // "3".
            Object[] xs2 = new String[]{(String) new StringOps(Predef$.MODULE$.augmentString(line)).take(index),
                    ((String) new StringOps(Predef$.MODULE$.augmentString(line)).drop(index + 1)).trim()};
            result = x2.apply(Predef$.MODULE$.wrapRefArray(xs2));
        }

        return (List) result;
    }
}
