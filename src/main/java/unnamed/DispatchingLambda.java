/*
 * Holds one function, two captured arguments and a changed-flags int, and on call forwards them
 * with the composer to the function chosen by kind. The first three constructors fix kind at 1, 2
 * and 3; only the last, which takes kind as a parameter, can reach cases 0, 4 and the default.
 */
package unnamed;

import kotlin.Unit;

/**
 * Calls one of several composable functions with its captured arguments, chosen by {@code kind}.
 */
public final class DispatchingLambda implements TwoArgFunction {
    /**
     * Selects the switch case in call; any value outside 0–4 falls to the default case.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final kotlin.Function body;
    /**
     * Flags from the caller; call passes them through lf.S, setting the low bit before or after
     * that call depending on the case.
     */
    public final int changedFlags;

    public DispatchingLambda(ModifierChain modifier, j51 measurePolicy, ContainerContent content,
                 int changedFlags) {
        this.kind = 1;
        ContainerContent composableLambda = kn.a;
        this.first = modifier;
        this.second = measurePolicy;
        this.body = content;
        this.changedFlags = changedFlags;
    }

    public DispatchingLambda(int changedFlags, ContainerContent content, Object stableArg, Object key1) {
        this.kind = 2;
        this.body = content;
        this.first = stableArg;
        this.second = key1;
        this.changedFlags = changedFlags;
    }

    public DispatchingLambda(ModifierChain modifier, hq layout, DrawBlock content,
                            int key0, int changedFlags) {
        this.kind = 3;
        this.first = modifier;
        this.second = layout;
        this.body = content;
        this.changedFlags = changedFlags;
    }

    public DispatchingLambda(Object value, Object onValueChange, kotlin.Function content, int changedFlags,
                 int kind) {
        this.kind = kind;
        this.first = value;
        this.second = onValueChange;
        this.body = content;
        this.changedFlags = changedFlags;
    }

    /**
     * arg1 is cast to CaseComposer and arg2 must be an Integer: getClass throws on null and the
     * cast on any other type. The captured values are cast back to the types each callee expects,
     * so a kind that does not match the constructor used fails with ClassCastException.
     */
    @Override
    public final Object call(Object arg1, Object arg2) {
        int kind = this.kind;
        int i = this.changedFlags;
        CaseComposer group = (CaseComposer) arg1;
        ((Integer) arg2).getClass();
        Object stableArg = this.first;
        Object key1 = this.second;
        kotlin.Function content = this.body;
        switch (kind) {
            case 0:
                nw0.e((uv0) stableArg, (b3) key1, (ContainerContent) content, group, lf.S(i | 1));
                break;
            case 1:
                ContainerContent composableLambda = kn.a;
                nw0.h((ModifierChain) stableArg, (j51) key1, (ContainerContent) content, group, lf.S(i | 1));
                break;
            case 2:
                ((ContainerContent) content).j(stableArg, key1, group, lf.S(i) | 1);
                break;
            case 3:
                // This case passes lf.S(1) and hands the raw changedFlags over as a separate
                // argument.
                oq.b((ModifierChain) stableArg, (hq) key1, (DrawBlock) content, group, lf.S(1), this.changedFlags);
                break;
            case 4:
                oq.a((hq) stableArg, (ModifierChain) key1, (ContainerContent) content, group, lf.S(i | 1));
                break;
            default:
                fu.c((xd) stableArg, (pl1) key1, (ValueProvider2) content, group, lf.S(i | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
