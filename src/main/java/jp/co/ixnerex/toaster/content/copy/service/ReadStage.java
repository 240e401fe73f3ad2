/*
 * Second stage of the copy chain: given the destination channel, it opens the source file held by
 * the write stage and passes that stream, with the channel, to the next stage.
 */
package jp.co.ixnerex.toaster.content.copy.service;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.channels.FileChannel;

class ReadStage implements CopyWorker.StreamAction<FileChannel> {
    final WriteStage writeStage;

    ReadStage(WriteStage writeStage) {
        this.writeStage = writeStage;
    }

    @Override
    public void apply(final FileChannel outChannel)
            throws FileNotFoundException {
        FileInputStream inStream = new FileInputStream(writeStage.source);
        CopyWorker.useAndClose(inStream, new ReadStreamStage(this, outChannel));
    }
}
