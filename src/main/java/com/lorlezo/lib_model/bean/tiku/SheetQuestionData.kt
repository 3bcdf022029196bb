package com.lorlezo.lib_model.bean.tiku

/**
 * Question list of a health-bank sheet (payload of QuestionSheet/Question/getNewQuestionList); no
 * caller reads its fields.
 */
class SheetQuestionData
