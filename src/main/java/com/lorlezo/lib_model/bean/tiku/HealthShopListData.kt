package com.lorlezo.lib_model.bean.tiku

/**
 * Goods list of the health shop (payload of goods/goods/healthShopListInfo); no caller reads its
 * fields.
 */
class HealthShopListData
