package com.brinovik.wpswifi;

import com.brinovik.wpswifi.model.RecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens: the saved speed-test records, loaded by MainActivity.
 */
public class Global {
    public static List<RecordModel> recordModels = new ArrayList<>();
}
