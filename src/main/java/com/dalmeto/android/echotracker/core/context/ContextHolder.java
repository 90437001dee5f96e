/*
 * Builds one of each core tracker component for a given Android Context and Config, and passes
 * itself to each so they can reach one another through its getters. Events come in through
 * processEvent and updateEvent, which forward to the processor and updater kept private here.
 */
package com.dalmeto.android.echotracker.core.context;

import android.content.Context;

import com.dalmeto.android.echotracker.config.Config;
import com.dalmeto.android.echotracker.core.MessageReporter;
import com.dalmeto.android.echotracker.core.PresetPropertiesGenerator;
import com.dalmeto.android.echotracker.core.model.EventInput;
import com.dalmeto.android.echotracker.core.process.MainEventProcessor;
import com.dalmeto.android.echotracker.core.sender.EventsTableSender;
import com.dalmeto.android.echotracker.core.update.EventUpdate;
import com.dalmeto.android.echotracker.core.update.MainEventUpdater;
import com.dalmeto.android.echotracker.data.handle.DataHandler;
import com.dalmeto.android.echotracker.persistent.PersistentCollections;

public class ContextHolder {

    private Context mContext;
    private Config mConfig;
    private PersistentCollections mPersistentCollections;
    private PresetPropertiesGenerator mPresetPropertiesGenerator;
    private MainEventProcessor mMainEventProcessor;
    private MainEventUpdater mMainEventUpdater;
    private DataHandler mDataHandler;
    private MessageReporter mMessageReporter;

    /**
     * Collaborators are created in a fixed order, and each receives this holder while it is still
     * being built. A collaborator that calls a getter from its own constructor gets null for any
     * component built after it, such as the updater, which is built last.
     */
    public ContextHolder(Context context, Config config) {
        mContext = context;
        mConfig = config;
        mPersistentCollections = new PersistentCollections(context);
        mMainEventProcessor = new MainEventProcessor(this);
        mDataHandler = new DataHandler(this);
        // The reporter gets its own EventsTableSender, and no getter here exposes that sender.
        mMessageReporter = new MessageReporter(this, new EventsTableSender(this));
        mPresetPropertiesGenerator = new PresetPropertiesGenerator(this);
        mMainEventUpdater = new MainEventUpdater(this);
    }

    public Config getConfig() {
        return mConfig;
    }

    public Context getContext() {
        return mContext;
    }

    public DataHandler getDataHandler() {
        return mDataHandler;
    }

    public MessageReporter getMessageReporter() {
        return mMessageReporter;
    }

    public PersistentCollections getPersistentCollections() {
        return mPersistentCollections;
    }

    public PresetPropertiesGenerator getPresetPropertiesGenerator() {
        return mPresetPropertiesGenerator;
    }

    public void processEvent(EventInput eventInput) {
        mMainEventProcessor.process(eventInput);
    }

    public void updateEvent(EventUpdate eventUpdate) {
        mMainEventUpdater.update(eventUpdate);
    }
}
