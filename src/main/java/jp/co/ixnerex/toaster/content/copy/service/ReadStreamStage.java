/*
 * Third stage of the copy chain: it takes the source channel from the opened input stream and
 * hands it to the final stage, which reaches the destination channel through this object's field.
 */
package jp.co.ixnerex.toaster.content.copy.service;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.channels.FileChannel;

class ReadStreamStage implements CopyWorker.StreamAction<FileInputStream> {
    final ReadStage readStage;
    final FileChannel outChannel;

    ReadStreamStage(ReadStage readStage, FileChannel outChannel) {
        this.readStage = readStage;
        this.outChannel = outChannel;
    }

    @Override
    public void apply(FileInputStream inStream) throws FileNotFoundException {
        CopyWorker.useAndClose(inStream.getChannel(), new ChannelCopyStage(this));
    }
}
