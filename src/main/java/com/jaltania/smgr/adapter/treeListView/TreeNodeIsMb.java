package com.jaltania.smgr.adapter.treeListView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 取最后一个TreeNodeIsMb,其对应的值为String类型的数据，进行该节点的绑定操作
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TreeNodeIsMb {}
