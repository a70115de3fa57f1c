/*
 * Maps a small integer kind, fixed at construction, to one action on a ScreenController, which
 * runs when invoke is called. Kinds 0 and 4 dismiss the controller through SharedUtils. Kinds 1 to
 * 3 and 5 show, hide, toggle or reset the controller's actions, kind 6 scrolls the sheet's pager
 * to the current selection, and any other kind handles a back press.
 */
package unnamed;

import kotlin.Unit;

public final class ActionSupplier implements Func0 {
    public final int kind;
    public final ScreenController controller;

    public ActionSupplier(ScreenController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        ScreenController controller = this.controller;
        // Kinds 0 and 4 return Unit.INSTANCE and every other branch returns Boolean true, so
        // callers get an Object whose type depends on the kind.
        switch (kind) {
            case 0: {
                SharedUtils.dismiss(controller);
                return unit;
            }
            case 1: {
                controller.actions.show(true);
                return true;
            }
            case 2: {
                controller.actions.hide(true);
                return true;
            }
            case 3: {
                controller.actions.toggle();
                return true;
            }
            case 4: {
                SharedUtils.dismiss(controller);
                return unit;
            }
            case 5: {
                controller.actions.reset();
                return true;
            }
            case 6: {
                // The pager is sent to selection.index as it stands when invoke runs, not when the
                // supplier was built.
                controller.sheet.panel.host.pager.scrollTo(controller.selection.index);
                return true;
            }
            // This branch catches every kind outside 0 to 6.
            default: {
                // When the sheet is collapsed, the press goes to the back dispatcher; when it is
                // expanded, the sheet's pending job is cancelled if one exists.
                if (!controller.sheet.isExpanded()) {
                    BackAction.perform(controller.backDispatcher);
                } else {
                    JobHandle job = controller.sheet.job;
                    if (job != null) {
                        ((CancellableJob) job).cancel();
                    }
                }
                return true;
            }
        }
    }
}
