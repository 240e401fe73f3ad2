/*
 * Retained fragment that receives download command messages and activity results and hands them
 * on. The constructor registers it with CmdMsgSupport and creates its presenter, and onCmdMsg
 * supplies the handler: two signals launch the offline hub with a scheme, and the third goes to
 * the presenter. Lifecycle callbacks bracket the presenter, which resumes after the fragment
 * resumes and pauses before it pauses. The three signal classes are value objects compared by
 * their url.
 */
package app.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.cmdmsg.CmdMsgSupport;
import app.cmdmsg.CmdMsgTarget;
import app.launch2.ActivityHost;
import app.launch2.FragmentHelper;
import app.logging.TaggedLogger;
import app.offline.OfflineHub;

import java.io.Serializable;

import scala.runtime.ScalaRunTime$;
import scala.runtime.AbstractPartialFunction;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import scala.Option;
import scala.PartialFunction;
import scala.Function1;
import scala.Product$class;
import scala.Product;

import scala.collection.Iterator;

/**
 * Retained fragment that turns the three download signals into actions; commands arrive through
 * CmdMsgSupport, activity results go to the presenter.
 */
public class DownloadFragment extends Fragment implements ActivityHost, CmdMsgTarget {

  /**
   * Done in the constructor, so the helper setup, command registration, presenter and logger all
   * exist before any lifecycle callback runs.
   */
  public DownloadFragment() {
    FragmentHelper.initFragment(this);
    CmdMsgSupport.register(this);
    presenter = new DownloadPresenter(this);
    logger = TaggedLogger.forObject(this);
  }

  /**
   * Delegates to FragmentHelper on every call; nothing is cached here.
   */
  @Override public Handler getHandler() {
    return FragmentHelper.createHandler(this);
  }

  /**
   * The only route to Fragment.onAttach, because the override below skips super; the framework
   * rejects an attach that never reaches that super call.
   */
  @Override public void attach(Activity activity) {
    super.onAttach(activity);
  }

  /**
   * Results for any request code go straight to the presenter, without calling super.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    getPresenter().deliverResult(requestCode, resultCode, data);
  }

  /**
   * Value object for a url to open under the any-offline scheme; implementing scala.Product lets
   * ScalaRunTime derive hashCode, toString and the element iterator from its single field.
   */
  public static class AnyOfflineSignal implements Product, Serializable {
    private final String url;

    public AnyOfflineSignal(String url) {
      this.url = url;
      Product$class.$init$(this);
    }

    public String getUrl() {
      return url;
    }

    @Override public boolean canEqual(Object other) {
      return other instanceof AnyOfflineSignal;
    }

    @Override public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof AnyOfflineSignal)) {
        return false;
      }
      AnyOfflineSignal that = (AnyOfflineSignal) other;
      String thisUrl = getUrl();
      String thatUrl = that.getUrl();
      // Null-safe url comparison: two null urls are equal, while a null and a non-null url are
      // not.
      boolean sameUrl = thisUrl == null ? thatUrl == null : thisUrl.equals(thatUrl);
      // canEqual is asked of the other object, so equality stays symmetric if a subclass narrows
      // canEqual.
      return sameUrl && that.canEqual(this);
    }

    @Override public int hashCode() {
      // Derived from the product elements, so signals with equal urls hash alike, consistent with
      // equals.
      return ScalaRunTime$.MODULE$._hashCode(this);
    }

    @Override public int productArity() {
      return 1;
    }

    @Override public Object productElement(int index) {
      // Only index 0, the url, exists; index 1 throws IndexOutOfBoundsException with message "1".
      if (index != 0) {
        throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
      }
      return getUrl();
    }

    @Override public Iterator<Object> productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override public String productPrefix() {
      return "AnyOfflineSignal";
    }

    @Override public String toString() {
      // Formats the prefix followed by the elements, so url "u" gives AnyOfflineSignal(u).
      return ScalaRunTime$.MODULE$._toString(this);
    }
  }

  /**
   * Same url value object as AnyOfflineSignal, but handled by the presenter rather than the
   * offline hub.
   */
  public static class FancyDownloadSignal implements Product, Serializable {
    private final String url;

    public FancyDownloadSignal(String url) {
      this.url = url;
      Product$class.$init$(this);
    }

    public String getUrl() {
      return url;
    }

    @Override public boolean canEqual(Object other) {
      return other instanceof FancyDownloadSignal;
    }

    @Override public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof FancyDownloadSignal)) {
        return false;
      }
      FancyDownloadSignal that = (FancyDownloadSignal) other;
      String thisUrl = getUrl();
      String thatUrl = that.getUrl();
      boolean sameUrl = thisUrl == null ? thatUrl == null : thisUrl.equals(thatUrl);
      return sameUrl && that.canEqual(this);
    }

    @Override public int hashCode() {
      return ScalaRunTime$.MODULE$._hashCode(this);
    }

    @Override public int productArity() {
      return 1;
    }

    @Override public Object productElement(int index) {
      if (index != 0) {
        throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
      }
      return getUrl();
    }

    @Override public Iterator<Object> productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override public String productPrefix() {
      return "FancyDownloadSignal";
    }

    @Override public String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
    }
  }

  /**
   * Same shape again; its url opens under the enter scheme.
   */
  public static class EnterDownloadSignal implements Product, Serializable {
    private final String url;

    public EnterDownloadSignal(String url) {
      this.url = url;
      Product$class.$init$(this);
    }

    public String getUrl() {
      return url;
    }

    @Override public boolean canEqual(Object other) {
      return other instanceof EnterDownloadSignal;
    }

    @Override public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof EnterDownloadSignal)) {
        return false;
      }
      EnterDownloadSignal that = (EnterDownloadSignal) other;
      String thisUrl = getUrl();
      String thatUrl = that.getUrl();
      boolean sameUrl = thisUrl == null ? thatUrl == null : thisUrl.equals(thatUrl);
      return sameUrl && that.canEqual(this);
    }

    @Override public int hashCode() {
      return ScalaRunTime$.MODULE$._hashCode(this);
    }

    @Override public int productArity() {
      return 1;
    }

    @Override public Object productElement(int index) {
      if (index != 0) {
        throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
      }
      return getUrl();
    }

    @Override public Iterator<Object> productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override public String productPrefix() {
      return "EnterDownloadSignal";
    }

    @Override public String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
    }
  }

  private final TaggedLogger logger;

  private final DownloadPresenter presenter;

  public DownloadPresenter getPresenter() {
    return presenter;
  }

  private TaggedLogger getLogger() {
    return logger;
  }

  /**
   * Does not call super directly; FragmentHelper gets the activity and can call back through
   * attach.
   */
  @Override
  public void onAttach(Activity activity) {
    getLogger().info("onAttach()");
    FragmentHelper.attachActivity(this, activity);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps this fragment, and with it the presenter and its state, across
    // configuration changes instead of recreating them.
    setRetainInstance(true);
  }

  @Override public void onResume() {
    getLogger().info("onResume()");
    super.onResume();
    // The presenter resumes only after the fragment itself has resumed.
    getPresenter().resume();
  }

  @Override public void onPause() {
    getLogger().info("onPause()");
    // Mirror of onResume: the presenter pauses before the fragment does.
    getPresenter().pause();
    super.onPause();
  }

  public Option<Object> sendCmdMsg(Object message) {
    return CmdMsgSupport.send(this, message);
  }

  public void fireOffline(String url, String scheme) {
    getLogger().info("fireOffline: scheme=" + scheme + ", url=" + url);
    Uri uri = Uri.parse(url);
    // getActivity() is null while the fragment is detached.
    OfflineHub.launch(getActivity(), scheme, uri);
  }

  /**
   * Each call builds a fresh handler, a partial function defined for exactly the three signal
   * types.
   */
  @Override public PartialFunction<Object, Object> onCmdMsg() {
    final class CommandHandler extends AbstractPartialFunction<Object, Object> implements Serializable {
      /**
       * Type tests run in the order Enter, AnyOffline, Fancy; anything else goes to default_, so
       * unknown messages are passed on rather than swallowed.
       */
      @Override public final <A1, B1> B1 applyOrElse(A1 x1, Function1<A1, B1> default_) {
        Object result;
        if (x1 instanceof EnterDownloadSignal) {
          fireOffline(((EnterDownloadSignal) x1).getUrl(), OfflineSchemes.INSTANCE.enterScheme());
          result = BoxedUnit.UNIT;
        } else if (x1 instanceof AnyOfflineSignal) {
          fireOffline(((AnyOfflineSignal) x1).getUrl(), OfflineSchemes.INSTANCE.anyScheme());
          result = BoxedUnit.UNIT;
        } else if (x1 instanceof FancyDownloadSignal) {
          getPresenter().handleFancy(((FancyDownloadSignal) x1).getUrl());
          result = BoxedUnit.UNIT;
        } else {
          result = default_.apply(x1);
        }

        // Unchecked cast: handled signals yield BoxedUnit.UNIT whatever B1 the caller expects.
        return (B1) result;
      }

      /**
       * Must name the same types that applyOrElse handles, so adding a signal means updating both.
       */
      @Override public final boolean isDefinedAt(Object x1) {
        return x1 instanceof AnyOfflineSignal ||
          x1 instanceof EnterDownloadSignal ||
          x1 instanceof FancyDownloadSignal;
      }
    }
    return new CommandHandler();
  }
}
