package com.lorlezo.lib_model.bean.tiku

/**
 * Detail of one exam sheet (payload of QuestionSheet/index/getSheetInfo read by sheet id); no
 * caller reads its fields.
 */
class SheetExamDetailData
