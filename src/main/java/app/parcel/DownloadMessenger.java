/*
 * Sends download status to in-app receivers as local broadcasts with the action
 * "offline_broadcast_message", through one shared instance. Generic messages go through
 * sendBroadcast, which also keeps a copy as a "name,id[,id]" string in a queue when the name was
 * registered through addPendingMessages. Later calls to addPendingMessages replay and empty that
 * queue, 100 ms apart. Progress and integer messages are dropped when they equal the last one sent
 * for the same id. The count and overwrite-confirmation messages are sent directly, with no
 * queueing or filtering.
 */
package app.parcel;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import jp.co.ixnerex.cencplayerlib.offline.core.MessageReceiver;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

public class DownloadMessenger {
    
    private static final String logTag = "o";
    
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * queue, the pending names and the last-message memo.
     */
    private static DownloadMessenger instance = new DownloadMessenger();
    
    /**
     * Names that queueMessage will keep; filled only by addPendingMessages and never shrunk here.
     */
    private ArrayList<String> pendingMessages = new ArrayList<String>();
    private LinkedList<String> messageQueue = new LinkedList<String>();
    /**
     * Last progress or integer message per id, read and written only by isDuplicateMessage.
     */
    private final SparseArray<String> lastMessages = new SparseArray<String>();
    
    /**
     * Ids go into extras in only two shapes: one id as the broadcast id, or two ids when the
     * second is Integer.MIN_VALUE, which then also goes under the detail key; any other length
     * sends the message name alone.
     */
    private synchronized void sendBroadcast(Context context, boolean queueFlag, String message, int[] ids) {
        final Intent intent = new Intent("offline_broadcast_message");
        
        intent.putExtra("message_broadcast", message);
        
        if (1 == ids.length) {
            intent.putExtra("param_broadcast_id", ids[0]);
        } else if (2 == ids.length &&
                Integer.MIN_VALUE == ids[1]) {
            intent.putExtra("param_broadcast_id", ids[0]);
            intent.putExtra("param_broadcast_for_detail", ids[1]);
        }
        
        // Replays pass false here, so a flushed message is not queued a second time.
        if (queueFlag) {
            queueMessage(message, ids);
        }
        
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    
    private synchronized void flushMessageQueue(Context context) {
        String message;
        
        while(null != (message = messageQueue.poll())) {
            // avoiding messes of broadcast messages
            OfflineUtils.sleepQuietly(100L);
            OfflineUtils.logInfo(logTag, "DefinitelyReceiveMessageQueue: #flushMessageQueue: " + message);
            
            // Decodes the format written by queueMessage: "name,5" gives one id and
            // "name,5,-2147483648" gives two; anything else, including a bare name, is sent whole
            // with no ids.
            String []tokens = message.split(",");
            
            switch(tokens.length) {
            case 2:
                sendBroadcast(context, false, tokens[0], new int[] { Integer.parseInt(tokens[1]) });
                break;
            case 3:
                sendBroadcast(context, false, tokens[0], new int[] { Integer.parseInt(tokens[1]), Integer.parseInt(tokens[2]) });
                break;
            default:
                sendBroadcast(context, false, message, new int[] { });
                break;
            }
        }
    }
    
    public static DownloadMessenger getInstance() {
        return instance;
    }
    
    /**
     * Returns true when the message equals the last one stored for that id. Otherwise it records
     * the message as the new last one, except that done and canceled messages clear the entry, so
     * the next message for that id always passes. It is called only from synchronized senders.
     */
    private boolean isDuplicateMessage(int libraryId, String message) {
        String lastMessage = lastMessages.get(libraryId);
        
        if (null != lastMessage && lastMessage.equals(message)) {
            OfflineUtils.logInfo(logTag, "lastMessage: " + message);
            return true;
        }
        
        if (!message.equals("message_download_done") && !message.equals("message_download_canceled")) {
            lastMessages.put(libraryId, message);
        } else {
            lastMessages.delete(libraryId);
        }
        
        return false;
    }
    
    // only messages registered as pending are kept for later delivery
    private synchronized void queueMessage(String message, int[] ids) {
        if (!pendingMessages.contains(message)) {
            return;
        }
        
        // Ids are appended in the same two shapes that sendBroadcast accepts, so flushMessageQueue
        // can split them back; for example, a name with id 7 becomes "name,7".
        if (1 == ids.length) {
            message = message + "," + ids[0];
        } else if (2 == ids.length &&
            Integer.MIN_VALUE == ids[1]) {
            message = message + "," + ids[0] + "," + ids[1];
        }
        
        messageQueue.offer(message);
        
        OfflineUtils.logInfo(logTag, "DefinitelyReceiveMessageQueue: #queue: " + message);
    }
    
    /**
     * Drops queued messages without sending them; the pending names stay registered.
     */
    public synchronized void clearMessageQueue() {
        messageQueue.clear();
        
        OfflineUtils.logInfo(logTag, "DefinitelyReceiveMessageQueue: #clearMessageQueue");
    }
    
    /**
     * A null receiver is rejected before anything changes, and the receiver is not used otherwise.
     * Each name is added once. The queue is flushed even when a non-null list adds nothing new.
     */
    public void addPendingMessages(Context context, MessageReceiver messageReceiver, ArrayList<String> messages) {
        if (null == messageReceiver) {
            throw new IllegalStateException();
        }
        
        if (null == messages) {
            return;
        }
        
        for(String message : messages) {
            if (!pendingMessages.contains(message)) {
                pendingMessages.add(message);
            }
        }
        
        flushMessageQueue(context);
    }
    
    public void sendMessage(Context context, String message, int... values) {
        sendBroadcast(context, true, message, values);
    }
    
    /**
     * The value is both the extra stored under the message's own key and the id used for duplicate
     * filtering, so this shares the memo with sendDownloadProgress.
     */
    public synchronized void sendIntValue(Context context, String message, int value) {
        if (isDuplicateMessage(value, message)) {
            return;
        }
        
        final Intent intent = new Intent("offline_broadcast_message");
        intent.putExtra(message, value);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    
    /**
     * Sent every time, with no duplicate check and no queueing.
     */
    public void sendDownloadCount(Context context, int downloadCount) {
        final Intent intent = new Intent("offline_broadcast_message");
        intent.putExtra("message_download_count", downloadCount);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    
    /**
     * The dedupe key joins the name and the current progress, so a repeat for the same library is
     * dropped: 40 then 40 sends once, and 40 then 41 sends twice. The total size takes no part in
     * the check.
     */
    public synchronized void sendDownloadProgress(Context context,
            int libraryId, long downloadProgress, long mediaSize) {
        
        if (isDuplicateMessage(libraryId, "message_download_progress" + downloadProgress)) {
            return;
        }
        
        final Intent intent = new Intent("offline_broadcast_message");
        intent.putExtra("message_download_progress", libraryId);
        intent.putExtra("param_download_progress_current", downloadProgress);
        intent.putExtra("param_download_progress_total", mediaSize);
        
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    
    /**
     * Carries the whole id array and the title under their own keys; it is neither queued nor
     * filtered.
     */
    public synchronized void sendConfirmOverwriteOrPlay(Context context,
            int[] libraryIds, String title) {
        
        final Intent intent = new Intent("offline_broadcast_message");
        intent.putExtra("message_broadcast", "message_confirm_overwrite_or_play");
        intent.putExtra("param_broadcast_ids", libraryIds);
        intent.putExtra("param_broadcast_title", title);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
