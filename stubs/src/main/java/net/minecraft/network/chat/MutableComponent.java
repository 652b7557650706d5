// Stand-in for Minecraft's MutableComponent: literal text, a style and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) { this.text = text; }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(text);
        siblings.forEach(s -> b.append(s.getString()));
        return b.toString();
    }

    @Override public Style getStyle() { return style; }

    @Override public MutableComponent m_6881_() { // copy
        MutableComponent c = new MutableComponent(text).m_130938_(s -> style);
        c.siblings.addAll(siblings);
        return c;
    }

    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; } // append
    public MutableComponent m_130938_(UnaryOperator<Style> op) { style = op.apply(style); return this; } // withStyle
    public MutableComponent m_130940_(ChatFormatting f) { style = style.applyFormat(f); return this; } // withStyle

    public MutableComponent m_130944_(ChatFormatting... formats) { // withStyle
        for (ChatFormatting f : formats) m_130940_(f);
        return this;
    }
}
