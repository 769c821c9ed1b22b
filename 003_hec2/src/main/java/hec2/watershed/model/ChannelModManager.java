/*
 * Creates channel modifications in the program from stream indexes and stations, giving each a
 * name, registering it in this manager and linking it to its computation point; it does no
 * editing.
 */
package hec2.watershed.model;

import hec.watershed.model.ChannelMod;

import hec2.watershed.util.WatershedI18n;

/** manages adding a channel modification to the program.
  * does not do any editing.
  */
public class ChannelModManager extends StudyManager {
    public static final String CHANNEL_MOD_CLASS="hec.watershed.model.ChannelMod";
    public ChannelModManager() {
        super(WatershedI18n.getI18n("Watershed.ChannelModManager.Name").getLabel());
    }

    public String getObjectClass() {
        return CHANNEL_MOD_CLASS;
    }

    /**
     * adds a named channel modification to model
     */
     public ChannelMod addChannelMod(String streamName, int indexUpstream, int indexDownstream,
                                    double stationUpstream, double stationDownstream,
                                    String channelModName, String channelModDescription)
    {
        ChannelMod cm;
        // Without a caller name, the object starts as "ChannelMod" with an empty description, and
        // its id is appended below.
        if (channelModName != null){
            cm = (ChannelMod) newDataObject(channelModName, channelModDescription);
        } else {
            cm = (ChannelMod) newDataObject("ChannelMod", "");
        }
        if (cm == null)
            return null;

        cm.setStartStreamElementIndex(indexUpstream);
        // The stream id is taken from the upstream element index.
        cm.setStreamId(indexUpstream);
        cm.setStreamName(streamName);
        cm.setEndStreamElementIndex(indexDownstream);
        cm.setStartStation(stationUpstream);
        cm.setEndStation(stationDownstream);
        addNewObject(cm);
        // The id suffix is read after addNewObject, so it is the id the object holds once
        // registered.
        if (channelModName == null) {
            cm.setName(cm.getName() + cm.getId());
        }
        // Runs after the indexes and stations are set, then marks the object modified.
        cm.updateComputationPoint();
        cm.setModified(true);
        return cm;
    }
}
