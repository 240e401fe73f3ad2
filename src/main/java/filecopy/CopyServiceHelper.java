package filecopy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.co.ixnerex.toaster.content.copy.service.FileCopyService;

/**
 * ファイルコピーサービスの補助クラスです。
 */
public class CopyServiceHelper {
	public static Intent createIntent(Context context) {
		return FileCopyService.createIntent(context);
	}

	public interface CopyBinder extends IBinder {
		TaskManager getManager();
	}

	/**
	 * ファイルコピーサービスに接続する接続クラスです。
	 * <p>このクラスの使い方は以下のようになります。</p>
	 * <ol>
	 * <li>{@link #bind} メソッドで接続開始</li>
	 * <li>ServiceConnection 実装クラスの onServiceConnected() メソッド内でサービスオブジェクトを取得</li>
	 * <li>{@link #unbind} メソッドで接続終了</li>
	 * </ol>
	 */
	public static abstract class CopyServiceConnection implements ServiceConnection {
		private CopyBinder binder;
		private boolean bound;

		public static boolean isBound(CopyBinder binder) {
			// A binder that is set but dead counts as unbound.
			return (binder != null && binder.isBinderAlive());
		}

		/**
		 * ファイルコピーサービスへの接続を行います。
		 *
		 * @param context コンテキスト
		 * @return true:接続開始された／false:接続されなかった
		 */
		public boolean bind(Context context) {
			// BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
			// onServiceConnected.
			bound = context.bindService(createIntent(context), this, Context.BIND_AUTO_CREATE);
			return bound;
		}

		/**
		 * コピー機能オブジェクトを取得します。
		 *
		 * @return コピー機能オブジェクト
		 */
		public CopyBinder getBinder() {
			return binder;
		}

		/**
		 * 接続状態を取得します。
		 *
		 * @return true:接続済／false:未接続
		 */
		public boolean isConnected() {
			return isBound(binder);
		}

		/**
		 * 接続完了時の処理を実装します。
		 *
		 * @param name   サービスのコンポーネント
		 * @param binder コピー機能オブジェクト
		 */
		protected abstract void onBound(ComponentName name, CopyBinder binder);

		/**
		 * ファイルコピーサービスとの接続を終了します。
		 */
		public void unbind(Context context) {
			final CopyBinder oldBinder = binder;
			// Cleared first so isConnected() is false from here on, whether or not unbinding
			// happens.
			binder = null;
			// Skips unbindService when bind did not succeed or unbind has already run.
			if (bound) {
				bound = false;
				context.unbindService(this);
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Stored before onBound runs, so getBinder() inside onBound already returns it.
			onBound(name, binder = (CopyBinder) service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// isConnected() reports false until onServiceConnected runs again.
			binder = null;
		}
	}
}
