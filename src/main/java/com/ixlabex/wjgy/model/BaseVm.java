package com.ixlabex.wjgy.model;

import com.android.base.helper.Json;
import com.android.base.proguard.Keep;
import com.android.base.utils.Arr;

import java.util.ArrayList;
import java.util.List;

/**
 * 如果是解析库返回的包含嵌套类的数据如：
 * <p>
 * data对象相同 data数组 + VM >> Model
 * data 对象不同 对象 + VM >> Model
 * VM  >> Model
 */
public abstract class BaseVm implements Keep {
    /**
     * 首页
     */
    public final static int PAGE_FIRST = 0;

    /**
     * 尾页
     */
    public final static int PAGE_END = -1;

    /**
     * Serialises every field of the subclass through the shared Gson instance, so nested models
     * appear in the output too.
     */
    @Override
    public String toString() {
        return Json.gson().toJson(this);
    }


    interface ToModelCall<VM, M> {
        M toModel(VM vm);
    }

    /**
     * 将 VM 集合转成 Model 集合
     *
     * @param vms  VM集合
     * @param call VM-Model 转换函数
     * @param <VM> VM类型
     * @param <M>  Model类型
     * @return Model集合
     */
    static <VM, M> List<M> toModels(List<VM> vms, BaseVm.ToModelCall<VM, M> call) {
        // With a null call the result is an empty list. Otherwise there is one model per VM, in
        // input order.
        List<M> models = new ArrayList<>(Arr.size(vms));
        if (call != null) {
            for (VM vm : vms) {
                models.add(call.toModel(vm));
            }
        }
        return models;
    }


}
