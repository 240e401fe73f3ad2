/*
 * Last stage of the copy chain: given the source file's channel, it reaches back through the
 * earlier stages to run the copy action into the destination channel.
 */
package jp.co.ixnerex.toaster.content.copy.service;

import java.io.IOException;
import java.nio.channels.FileChannel;

class ChannelCopyStage implements CopyWorker.StreamAction<FileChannel> {
    final ReadStreamStage readStream;

    ChannelCopyStage(ReadStreamStage readStream) {
        this.readStream = readStream;
    }

    @Override
    public void apply(FileChannel inChannel) throws IOException {
        readStream.readStage.writeStage.action.copy(inChannel, readStream.outChannel);
    }
}
