package com.brilaria.timevalue.model.type;

/**
 * Code that uses ordinal() depends on this declaration order.
 */
public enum KLineType {

    KLineType_1Minute,  // 1分钟
    KLineType_5Minute,  // 5分钟
    KLineType_1Day,     // 日线
}
