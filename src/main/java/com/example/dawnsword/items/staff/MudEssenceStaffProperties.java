/*
 * Registers a numeric item property dawnsword:form on the staff. Its value is the predicate number
 * of the form stored in the stack, so model overrides can pick one model per form.
 */
package com.example.dawnsword.items.staff;

import com.example.dawnsword.items.ModItems;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;

/**
 * 注册泥蛟精华法杖的 item properties，供模型 JSON 中 "predicate": {"dawnsword:form": 值} 使用。
 */
public final class MudEssenceStaffProperties {
    public static final String FORM_PROPERTY_NAME = "form";

    private MudEssenceStaffProperties() {
    }

    public static void registerItemProperties() {
        ItemProperties.register(
                ModItems.MUD_ESSENCE_STAFF.get(),
                ResourceLocation.fromNamespaceAndPath("dawnsword", FORM_PROPERTY_NAME),
                (stack, level, entity, seed) -> StaffNbt.getForm(stack).getPredicateValue()
        );
    }
}
